/*
 * Stand-in for the MD360 VR library's barrel distortion settings (shrunk name k.b.a.m.a; the library is not
 * served). The stand-in draws flat: nothing is distorted.
 */
package k.b.a.m;

public class a {
    public a f(boolean enabled) {
        return this;
    }

    public a g(float scale) {
        return this;
    }
}
