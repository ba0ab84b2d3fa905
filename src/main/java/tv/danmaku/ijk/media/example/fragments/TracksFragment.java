/*
 * Only holds the TrackHolder interface, through which a track list reads track info and the
 * selected track for each type, and acts on a stream index.
 */
package tv.danmaku.ijk.media.example.fragments;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * 音视频轨道：持有播放器的界面（MediaActivity）实现 TrackHolder，方法名照它的实现：setVideoLayout 取消、seekTo 选中轨道
 * （应用里没有打开轨道列表的界面）
 */
public class TracksFragment {

    public interface TrackHolder {
        ITrackInfo[] getTrackInfo();

        int getSelectedTrack(int trackType);

        void setVideoLayout(int stream);

        void seekTo(int stream);
    }
}
