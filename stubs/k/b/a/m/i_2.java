/*
 * Stand-in for the MD360 VR library's pinch settings (shrunk name k.b.a.m.i_2; the library is not served):
 * minimum, maximum, default and sensitivity of the zoom. The stand-in does not zoom.
 */
package k.b.a.m;

public class i_2 {
    public i_2 g(float min) {
        return this;
    }

    public i_2 h(float max) {
        return this;
    }

    public i_2 e(float defaultValue) {
        return this;
    }

    public i_2 f(float sensitivity) {
        return this;
    }
}
