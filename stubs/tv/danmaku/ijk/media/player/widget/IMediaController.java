/*
 * Stand-in for the ijkplayer module's media controller interface (not served): the members its
 * controllers implement and its players call.
 */
package tv.danmaku.ijk.media.player.widget;

import android.view.View;
import android.widget.MediaController;

public interface IMediaController {
    void hide();

    boolean isShowing();

    void setAnchorView(View view);

    void setEnabled(boolean enabled);

    void setMediaPlayer(MediaController.MediaPlayerControl player);

    void show(int timeout);

    void show();

    void showOnce(View view);

    void onComplete();

    void setFadeable(boolean value);

    void setInteractionChangeListener(InteractionChangeListener listener);
}
