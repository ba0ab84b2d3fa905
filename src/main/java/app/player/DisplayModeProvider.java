/*
 * Returns a new f built from 0.745 and the vertical direction for display mode 9611, and null for
 * every other mode.
 */
package app.player;

import com.asha.vrlib.common.MDDirection;

import k.b.a.p.e.a;
import k.b.a.p.e.d;
import k.b.a.p.e.f;

public class DisplayModeProvider implements d {

    @Override
    public a a(int displayMode) {
        if (displayMode != 9611) {
            return null;
        }
        return new f(0.745f, MDDirection.VERTICAL);
    }
}
