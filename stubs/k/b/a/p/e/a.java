/*
 * Stand-in for the MD360 VR library's projection base type (shrunk name k.b.a.p.e.a; the library is not
 * served).
 */
package k.b.a.p.e;

public abstract class a {
}
