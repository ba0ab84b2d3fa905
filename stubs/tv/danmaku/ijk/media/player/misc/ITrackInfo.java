/*
 * Stand-in for ijkplayer's track description (ijkplayer is not served): one per track of the media that is
 * playing. The app only hands the array on; it reads nothing from a track.
 */
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
}
