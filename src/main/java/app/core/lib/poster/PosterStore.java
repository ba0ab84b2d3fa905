/*
 * Draws a laid-out view into a white-backed JPEG and also writes a scaled-down copy. Both files go
 * to the app's external files poster directory, named from the caller's name. isPosterExists
 * reports true only when both files are present. A failed write deletes its own file, so a
 * half-saved poster reads as missing.
 */
package app.core.lib.poster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import app.util.feedback.AppLog;

/**
 * 海报文件：把海报视图画成 JPEG，存在应用外部存储的 poster 目录下，文件名由调用方给出；
 * 另存一张边长不超过 THUMB_SIZE 的缩略图，供微信分享的 thumbData 使用。
 */
public class PosterStore {
    private static final String DIR = "poster";
    private static final int THUMB_SIZE = 150;

    public static boolean isPosterExists(Context context, String name) {
        return new File(getPosterPath(context, name)).exists() && new File(getPosterThumbPath(context, name)).exists();
    }

    public static String getPosterPath(Context context, String name) {
        return new File(context.getExternalFilesDir(DIR), name + ".jpg").getPath();
    }

    public static String getPosterThumbPath(Context context, String name) {
        return new File(context.getExternalFilesDir(DIR), name + "_thumb.jpg").getPath();
    }

    /**
     * 按视图当前的大小绘制（白底），写出海报和缩略图。
     */
    public static void savePoster(View view, String name) {
        Context context = view.getContext();
        // The view must already be measured: a zero width or height makes createBitmap throw.
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap poster = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(poster);
        // JPEG has no alpha, so the white fill keeps transparent parts of the view white instead
        // of black.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        // The longer side is scaled to at most 150 without enlarging: 600x900 gives 150/900, so
        // 100x150; 100x80 keeps scale 1.
        float scale = Math.min(1f, (float) THUMB_SIZE / Math.max(width, height));
        // Math.max(1, …) stops a very thin side from rounding to 0 pixels.
        Bitmap thumb = Bitmap.createScaledBitmap(poster, Math.max(1, (int) (width * scale)), Math.max(1, (int) (height * scale)), true);
        write(poster, getPosterPath(context, name), 90);
        write(thumb, getPosterThumbPath(context, name), 80);
    }

    private static void write(Bitmap bitmap, String path, int quality) {
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A false result from compress is turned into an IOException so it is handled like a
            // write error.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
                throw new IOException("compress failed: " + path);
            }
        } catch (IOException e) {
            AppLog.info("PosterStore: " + e);
            // Removing the partial file makes isPosterExists false, since it needs both files.
            new File(path).delete();
        }
    }
}
