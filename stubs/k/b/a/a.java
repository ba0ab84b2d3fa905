/*
 * Stand-in for the MD360 VR library's camera director (shrunk name k.b.a.a; the library is not served).
 * The stand-in draws flat: the director has nothing to set up.
 */
package k.b.a;

public class a {
    public static a_2 d() {
        return new a_2();
    }

    /** Builder of a director. */
    public static class a_2 {
        public a_2 d(float angle) {
            return this;
        }

        public a b() {
            return new a();
        }
    }
}
