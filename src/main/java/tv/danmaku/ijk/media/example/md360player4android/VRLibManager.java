/*
 * Tracks every j_2 it creates, so an activity can pause, resume or release them all at once. It
 * also remembers whether it was last resumed, so a player created later is resumed when attached.
 * createPlayer sets up a j_2.d from the stored context with a j_2.g provider, an i_2 and fixed
 * values, builds it on a GLTextureView and registers the result.
 */
package tv.danmaku.ijk.media.example.md360player4android;

import android.content.Context;

import com.google.android.apps.muzei.render.GLTextureView;

import java.util.LinkedList;
import java.util.List;

import k.b.a.j_2;
import k.b.a.m.i_2;

public class VRLibManager {

    public List<j_2> players = new LinkedList<>();
    public Context context;
    /**
     * False until the first resumeAll and reset by each pauseAll. A player attached while it is
     * false is not resumed until the next resumeAll.
     */
    public boolean resumed;

    public VRLibManager(Context context) {
        this.context = context;
    }

    /**
     * z is called before the player is added, and only when the manager is currently resumed.
     */
    public final void attachPlayer(j_2 vrPlayer) {
        if (resumed) {
            vrPlayer.z(context);
        }

        players.add(vrPlayer);
    }


    public j_2 createPlayer(j_2.g photoProvider,
                                       GLTextureView textureView) {
        j_2.d builder = j_2.N(context);
        builder.x(photoProvider);
        i_2 pinchConfig = new i_2();
        pinchConfig.g(0.8f);
        pinchConfig.h(1.0f);
        pinchConfig.e(0.8f);
        builder.I(pinchConfig);
        builder.M(2.0f);
        builder.G(5);

        j_2 vrPlayer = builder.C(textureView);
        // Attaching here means every created player is covered by pauseAll, resumeAll and
        // releaseAll.
        attachPlayer(vrPlayer);

        return vrPlayer;
    }

    public void releaseAll() {
        for (j_2 player : players) {
            player.w();
        }
    }

    public void pauseAll() {
        resumed = false;
        for (j_2 player : players) {
            player.y(context);
        }
    }

    public void resumeAll() {
        resumed = true;
        for (j_2 player : players) {
            player.z(context);
        }
    }


}
