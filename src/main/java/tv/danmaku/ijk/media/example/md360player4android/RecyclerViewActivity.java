/*
 * Builds a vertical RecyclerView feed of 50 items, each randomly a panorama row or a text row,
 * with image URIs drawn from two bundled drawables. Panorama rows create a j_2 through the shared
 * VRLibManager the first time they are bound. The activity pauses, resumes and releases those
 * players together with its own lifecycle. When a player calls its j_2.g provider, the row loads
 * the bound item's URI with Picasso, passes the bitmap's size to A and then hands the bitmap to
 * the given callback. videoUris must be filled before the adapter is built, because the adapter's
 * constructor samples from it.
 */
package tv.danmaku.ijk.media.example.md360player4android;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.apps.muzei.render.GLTextureView;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

import k.b.a.j_2;

import tv.danmaku.ijk.media.example.R;

public class RecyclerViewActivity extends AppCompatActivity {

    /**
     * Created in onCreate before any row is bound, because PanoramaViewHolder reaches it through
     * getVrManager while binding. Every lifecycle override below delegates to it.
     */
    public VRLibManager vrManager;
    /**
     * Holds two android.resource URIs. FeedAdapter indexes into it, so it must be non-empty before
     * the adapter is constructed.
     */
    public Uri[] videoUris;

    /**
     * Starts this activity with an explicit intent that carries no extras.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RecyclerViewActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Filled before the adapter exists, because FeedAdapter's constructor picks from this
        // array.
        videoUris = new Uri[] {
            getResourceUri(R.drawable.bitmap360),
            getResourceUri(R.drawable.texture)
        };

        setContentView(R.layout.video_activity_main);

        // Made before the adapter is set, so the first bound panorama row can already ask it for a
        // player.
        vrManager = new VRLibManager(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        FeedAdapter adapter = new FeedAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(null);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy and calls w on every player attached since creation.
        vrManager.releaseAll();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Also clears the manager's resumed flag, so a player created while paused is not resumed
        // on attach.
        vrManager.pauseAll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Also sets the resumed flag, so players created from now on are resumed as soon as they
        // are attached.
        vrManager.resumeAll();
    }

    public final Uri getResourceUri(@DrawableRes int resourceId) {
        Resources resources = getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://"
                + resources.getResourcePackageName(resourceId) + '/'
                + resources.getResourceTypeName(resourceId) + '/'
                + resources.getResourceEntryName(resourceId) );
    }





    /**
     * Keeps a fixed list that is built once in the constructor. The view type comes straight from
     * each FeedItem, so onCreateViewHolder and getItemViewType must agree on the values 0 and 1.
     */
    public class FeedAdapter extends RecyclerView.Adapter<FeedViewHolder> {

        public List<FeedItem> items  = new ArrayList<>();

        public FeedAdapter() {
            for (int i = 0; i < 50; i++) {
                // Math.random() * length lies in [0, length), so the cast always gives a valid
                // index: with two URIs, 0.73 * 2 = 1.46 becomes 1. The type is drawn separately,
                // and a value above 0.3 makes a panorama row, so about 70% of rows are panoramas.
                Uri uri = videoUris[(int) (Math.random() * videoUris.length)];
                // view type 0 is a panorama item, 1 a plain text item
                items.add(new FeedItem(Math.random() > 0.3 ? 0 : 1, uri));
            }
        }

        @Override
        public FeedViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Any type other than 0 gets a text row.
            if (viewType == 0) {
                return new PanoramaViewHolder(parent);
            } else {
                return new TextViewHolder(parent);
            }
        }

        @Override
        public void onViewRecycled(FeedViewHolder holder) {
            super.onViewRecycled(holder);
        }

        @Override
        public void onBindViewHolder(FeedViewHolder holder, int position) {
            // A recycled panorama holder keeps its existing player and only switches to the new
            // item.
            holder.bind(items.get(position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public int getItemViewType(int position) {
            return FeedItem.getType(items.get(position));
        }


    }


    /**
     * Inflates the given layout for the row and leaves filling it to bind.
     */
    public abstract class FeedViewHolder extends RecyclerView.ViewHolder {

        public FeedViewHolder(ViewGroup container, int layoutId) {
            super(inflateHolderView(container, layoutId));
        }

        public abstract void bind(FeedItem item);

    }


    /**
     * Each holder keeps one j_2 for its whole life and acts as that player's j_2.g. item changes
     * on every bind and is read when the player calls a, so the loaded image always follows the
     * latest bound item.
     */
    public class PanoramaViewHolder extends FeedViewHolder implements j_2.g {

        /**
         * Null until the first bind. After that, initPlayer leaves it unchanged.
         */
        public j_2 player;
        /**
         * Holds the most recently bound item. While it is null, a returns without loading
         * anything.
         */
        public FeedItem item;
        public GLTextureView textureView;
        public TextView titleView;

        public PanoramaViewHolder(ViewGroup container) {
            super(container, R.layout.feed_panorama_layout);
            titleView = itemView.findViewById(R.id.feed_text);
            textureView = itemView.findViewById(R.id.feed_texture_view);
            ViewGroup parent = (ViewGroup) textureView.getParent();
        }

        @Override
        public void bind(final FeedItem item) {
            // Stored first, so a, which reads it, sees this item whenever the player calls it.
            this.item = item;

            initPlayer();

            // v is called on every bind, whether the player is new or reused.
            player.v();

        }

        /**
         * Creates the player only once per holder, with this holder as its j_2.g and textureView
         * as the target passed to C. It then registers a j_3 listener that shows player.j() as the
         * row title.
         */
        public final void initPlayer() {
            if (player == null) {
                player = getVrManager().createPlayer(this, textureView);
                player.G(new j_2.j_3() {
                    @Override
                    public void a(k.b.a.m.e touchHelper) {

                        // Updates the title at most once per 500 ms. With the last update at 1000,
                        // a call at 1300 is ignored and one at 1500 goes through. lastTitleUpdateTime
                        // starts at 0, so the first call always passes.
                        final long TITLE_UPDATE_INTERVAL = 500;
                        if (System.currentTimeMillis() - lastTitleUpdateTime < TITLE_UPDATE_INTERVAL) {
                            return;
                        }

                        // The title is whatever toString of j() returns.
                        String title = player.j().toString();
                        titleView.setText(title);


                        // The timestamp is taken after the text is set, so the next 500 ms window
                        // counts from the last shown update.
                        lastTitleUpdateTime = System.currentTimeMillis();
                    }
                });
            }
        }


        /**
         * Belongs to the holder, not the item, so rebinding the row to another item does not reset
         * the throttle.
         */
        public long lastTitleUpdateTime;

        /**
         * Called by the player through j_2.g. It loads the current item's URI with Picasso and, on
         * success, reports the bitmap's width and height to the player before passing the bitmap
         * to callback.b.
         */
        @Override
        public void a(final k.b.a.q.a.c callback) {
            // Nothing is loaded until a bind has set an item.
            if (item == null) {
                return;
            }

            Picasso.with(itemView.getContext())
                    .load(FeedItem.getUri(item))
                    .into(new Target() {
                        @Override
                        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                            // The size reaches the player through A before the bitmap reaches the
                            // callback.
                            player.A(bitmap.getWidth(), bitmap.getHeight());
                            callback.b(bitmap);
                        }

                        @Override
                        public void onBitmapFailed(Drawable drawable) {

                        }

                        @Override
                        public void onPrepareLoad(Drawable drawable) {

                        }
                    });



        }
    }


    /**
     * Shows its layout exactly as inflated; bind ignores the item.
     */
    public class TextViewHolder extends FeedViewHolder {

        public TextViewHolder(ViewGroup container) {
            super(container, R.layout.feed_text_layout);
        }

        @Override
        public void bind(FeedItem item) {

        }
    }


    /**
     * An immutable pair of view type (0 for panorama, anything else for text) and image URI. The
     * static getters only read the fields.
     */
    public static class FeedItem {

        public final int type;
        public final Uri uri;

        public FeedItem(int type, Uri uri) {
            this.type = type;
            this.uri = uri;
        }

        public static int getType(FeedItem item) {
            return item.type;
        }

        public static Uri getUri(FeedItem item) {
            return item.uri;
        }

    }


    public static View inflateHolderView(ViewGroup container, @LayoutRes int layoutRes) {
        return inflateView(container, layoutRes);
    }

    /**
     * The parent supplies the context and layout params. attachToRoot is false because
     * RecyclerView adds item views itself.
     */
    public static View inflateView(ViewGroup parent, @LayoutRes int layoutRes) {
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
    }


    /**
     * Returns null if called before onCreate has run.
     */
    public VRLibManager getVrManager() {
        return vrManager;
    }
}
