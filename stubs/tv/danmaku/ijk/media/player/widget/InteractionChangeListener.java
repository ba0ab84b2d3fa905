/*
 * Stand-in for the ijkplayer module's widget interface (not served): lets a media controller switch the
 * display mode of a VR player.
 */
package tv.danmaku.ijk.media.player.widget;

public interface InteractionChangeListener {
    boolean isVr();

    int getDisplayMode();

    void setDisplayChanged(int displayMode);
}
