/*
 * Stand-in for the MD360 VR library's multi fish-eye projection (shrunk name k.b.a.p.e.f; the library is
 * not served). The stand-in draws flat: the lens is not applied.
 */
package k.b.a.p.e;

import com.asha.vrlib.common.MDDirection;

public class f extends a {
    public f(float radius, MDDirection direction) {
    }
}
