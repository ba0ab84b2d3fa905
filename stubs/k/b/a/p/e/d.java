/*
 * Stand-in for the MD360 VR library's projection factory (shrunk name k.b.a.p.e.d; the library is not
 * served): the projection for a custom mode, or null.
 */
package k.b.a.p.e;

public interface d {
    a a(int mode);
}
