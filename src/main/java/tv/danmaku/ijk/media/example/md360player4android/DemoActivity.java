/*
 * Builds a launcher screen where the user picks or types a media URL and opens it in one of
 * several player screens. onCreate gathers candidate sources into a SparseArray: every regular
 * file in a "video" folder under external storage, then fixed stream URLs, android.resource URIs
 * for bundled drawables, and fixed local paths. It hands the list to a QualityPicker bound to a
 * spinner, and a selection copies its text into the URL field. The buttons read the field when
 * clicked, and three of them refuse an empty URL with a toast.
 */
package tv.danmaku.ijk.media.example.md360player4android;

import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import app.player.QualityPicker;

import app.util.AndroidUtils;

import tv.danmaku.ijk.media.example.R;
import tv.danmaku.ijk.media.example.activities.MediaActivity;

public class DemoActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_demo);

        final EditText urlEdit = findViewById(R.id.edit_text_url);

        // Each key is taken from options.size(), so every put appends at the next free index and
        // keys stay dense from 0; with two external files found, those get keys 0 and 1 and the
        // first fixed URL gets 2.
        SparseArray<String> options = new SparseArray<>();
        String exoExternalPath = AndroidUtils.getExternalStoragePath();
        // With no external storage path the directory scan is skipped and only the fixed entries
        // are offered.
        if (!TextUtils.isEmpty(exoExternalPath)) {
            File externalVideoPath = new File(exoExternalPath + File.separator + "video");
            if (externalVideoPath.exists()) {
                File[] externalVideoFiles = externalVideoPath.listFiles();
                // listFiles returns null when the path is not a directory or cannot be read, so
                // the loop is guarded.
                if (externalVideoFiles != null) {
                    for (File file : externalVideoFiles) {
                        if (file.isFile()) {
                            options.put(options.size(), "file://" + file.getAbsolutePath());
                        }
                    }
                }
            }
        }
        // Fixed entries come after the scanned files, so their spinner positions shift by the
        // number of files found.
        options.put(options.size(), "https://camera-eye.video-cloud.example/staticResource/v2/video/live.flv/543556244?Authorization=YOUR_AUTH_TOKEN");
        options.put(options.size(), "http://live.scenic-live.example/channel/ch00000090990000001001/index.m3u8?&vr=1&mute=1&IASHttpSessionId=YOUR_SESSION_ID&audioUrl=live.scenic-live.example/channel/00000037/fa1541aa11d2125557322b6792ab74df.hpd");
        options.put(options.size(), "http://APP_ID.vod2.myqcloud.com/def23e5evodcqAPP_ID/8d8f5c345285890801612330011/SPKgGPOTaMgA.mpg");
        options.put(options.size(), "http://live.city-tour.example/live/steam/playlist.m3u8");
        options.put(options.size(), "http://hls01open.ys7.com/openlive/faca5aaeea344f44833faf62a001d3c6.m3u8");
        options.put(options.size(), "http://p-file1.rabbitpre.com/video/544fe6e7-c209-4c8f-aba0-06a938c1198a");
        // Bundled drawables are offered as android.resource URIs built by resourceUri.
        options.put(options.size(), resourceUri(R.drawable.bitmap360).toString());
        options.put(options.size(), resourceUri(R.drawable.texture).toString());
        options.put(options.size(), resourceUri(R.drawable.dome_pic).toString());
        options.put(options.size(), resourceUri(R.drawable.stereo).toString());

        options.put(options.size(), resourceUri(R.drawable.multifisheye).toString());
        options.put(options.size(), resourceUri(R.drawable.multifisheye2).toString());
        options.put(options.size(), resourceUri(R.drawable.fish2sphere180sx2).toString());
        options.put(options.size(), resourceUri(R.drawable.fish2sphere180s).toString());

        options.put(options.size(), "rtsp://203.0.113.237:554/live/1/66251FC11353191F/e7ooqwcfbqjoo80j.sdp");
        options.put(options.size(), "file:///mnt/sdcard/video/ch0_160701145544.ts");
        options.put(options.size(), "file:///mnt/sdcard/video/videos_s_4.mp4");
        options.put(options.size(), "file:///mnt/sdcard/video/28.mp4");
        options.put(options.size(), "file:///mnt/sdcard/video/haha.mp4");

        options.put(options.size(), "file:///mnt/sdcard/video/halfdome.mp4");
        options.put(options.size(), "file:///mnt/sdcard/video/dome.mp4");
        options.put(options.size(), "file:///mnt/sdcard/video/stereo.mp4");
        options.put(options.size(), "file:///mnt/sdcard/video/look25fps3M.mp4");

        options.put(options.size(), "http://10.240.131.39/vr/570624aae1c52.mp4");
        options.put(options.size(), "http://192.168.5.106/vr/570624aae1c52.mp4");
        options.put(options.size(), "file:///mnt/sdcard/video/video_31b451b7ca49710719b19d22e19d9e60.mp4");
        options.put(options.size(), "http://cache.utovr.com/201508270528174780.m3u8");

        options.put(options.size(), "file:///mnt/sdcard/video/AGSK6416.jpg");
        options.put(options.size(), "file:///mnt/sdcard/video/IJUN2902.jpg");
        options.put(options.size(), "file:///mnt/sdcard/video/SUYZ2954.jpg");
        options.put(options.size(), "file:///mnt/sdcard/video/TEJD0097.jpg");
        options.put(options.size(), "file:///mnt/sdcard/video/WSGV6301.jpg");

        final QualityPicker picker = QualityPicker.create(this);
        picker.setOptions(options);

        // The listener only mirrors the chosen option's text into the editable field; playback
        // starts from a button.
        picker.setListener(new QualityPicker.OptionSelectListener() {
            @Override
            public void onOptionSelected(int which, int selectedValue, String text) {
                urlEdit.setText(text);
            }
        });
        picker.bindSpinner(R.id.spinner_url);

        // A non-empty "url" extra replaces whatever the field holds at this point, letting a
        // caller preset the source.
        Intent intent = getIntent();
        String url = intent.getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            urlEdit.setText(url);
        }

        findViewById(R.id.video_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The field is read at click time, so manual edits after picking an option are
                // what get played.
                String url = urlEdit.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // The URL is passed both as the intent data and as the "videoPath" extra, with
                    // a fixed title extra.
                    Intent player = new Intent(DemoActivity.this,VideoPlayerActivity.class);
                    player.setData(Uri.parse(url));
                    player.putExtra("videoPath",url);
                    player.putExtra("videoTitle","vr直播");
                    startActivity(player);
                } else {
                    Toast.makeText(DemoActivity.this, "empty url!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.bitmap_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlEdit.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // The bitmap button hands the parsed Uri to the 360 player's launch helper
                    // instead of building an intent here.
                    MD360PlayerActivity.launch(DemoActivity.this, Uri.parse(url));
                } else {
                    Toast.makeText(DemoActivity.this, "empty url!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.ijk_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlEdit.getText().toString();
                if (!TextUtils.isEmpty(url)) {
                    // Starts the player screen through its companion start method with the raw URL
                    // string and a fixed title.
                    MediaActivity.Companion.start(DemoActivity.this, url, "景区视频");
                } else {
                    Toast.makeText(DemoActivity.this, "empty url!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        findViewById(R.id.cubemap_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = urlEdit.getText().toString();
                url = null;
                MD360PlayerActivity.launchCubemap(DemoActivity.this, url);
            }
        });

        findViewById(R.id.recycler_view_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button ignores the URL field and opens the list screen directly.
                RecyclerViewActivity.launch(DemoActivity.this);
            }
        });
    }

    public final Uri resourceUri(int resourceId) {
        Resources resources = getResources();
        return Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE +
                "://" + resources.getResourcePackageName(resourceId)
                + '/' + resources.getResourceTypeName(resourceId)
                + '/' + resources.getResourceEntryName(resourceId));
    }
}
