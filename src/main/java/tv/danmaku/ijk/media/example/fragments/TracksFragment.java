package tv.danmaku.ijk.media.example.fragments;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * 音视频轨道：持有播放器的界面实现 TrackHolder，供轨道列表读取和切换轨道（应用里没有打开轨道列表的界面）
 */
public class TracksFragment {

    public interface TrackHolder {
        ITrackInfo[] getTrackInfo();

        int getSelectedTrack(int trackType);

        void selectTrack(int stream);

        void deselectTrack(int stream);
    }
}
