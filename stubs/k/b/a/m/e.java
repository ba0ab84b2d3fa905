/*
 * Stand-in for the MD360 VR library's touch-pick event (shrunk name k.b.a.m.e; the library is not served):
 * where on the view the user tapped.
 */
package k.b.a.m;

public class e {
    public final float x;
    public final float y;

    public e(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
