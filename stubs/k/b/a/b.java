/*
 * Stand-in for the MD360 VR library's director factory (shrunk name k.b.a.b; the library is not served).
 */
package k.b.a;

public interface b {
    a a(int type);
}
