/*
 * Stand-in for ijkplayer's track description (ijkplayer is not served): a track of the media that is
 * playing, read from android.media.MediaPlayer.TrackInfo.
 */
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_VIDEO = 1;
    int MEDIA_TRACK_TYPE_AUDIO = 2;

    int getTrackType();

    String getLanguage();
}
