/*
 * Stand-in for the MD360 VR library's bitmap texture callback (shrunk name k.b.a.q.a.c; the library is not
 * served): hands the picture to the player.
 */
package k.b.a.q.a;

import android.graphics.Bitmap;

public interface c {
    void b(Bitmap bitmap);
}
