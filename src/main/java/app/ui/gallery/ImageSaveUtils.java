/*
 * Saves a Bitmap as a JPEG under external storage and registers it with the media store.
 * saveImageViewBitmap names the file from a URL's last segment and saves the ImageView's bitmap
 * without recycling it. saveBitmap writes the file, inserts it into MediaStore, resolves the
 * returned content Uri to a file path with getPathFromUri, and passes that file to scanMediaFile
 * for a scan broadcast.
 */
package app.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

import app.util.AndroidUtils;
import app.util.StringUtils;
import app.util.feedback.ToastHelper;

public class ImageSaveUtils {
    public ImageSaveUtils() {
    }

    /**
     * Reads the "_data" column of the first row returned for the Uri.
     */
    public static String getPathFromUri(Uri uri, Context context) {
        String[] proj = new String[]{"_data"};
        Cursor cursor = context.getContentResolver().query(uri, proj, (String)null, (String[])null, (String)null);
        int colIndex = cursor.getColumnIndexOrThrow("_data");
        cursor.moveToFirst();
        String path = cursor.getString(colIndex);
        cursor.close();
        return path;
    }

    public static void saveBitmap(Context context, Bitmap bitmap, String fileName, boolean recyle) {
        // Nothing is saved when external storage is unavailable or the bitmap is already recycled.
        if (AndroidUtils.getExternalStoragePath() != null && !bitmap.isRecycled()) {
            File file = new File(Environment.getExternalStorageDirectory(), "sampleapp/downloadPic");
            if (!file.exists()) {
                file.mkdirs();
            }

            if (StringUtils.isEmpty(fileName)) {
                // A blank name falls back to the current time in milliseconds plus ".jpg".
                fileName = System.currentTimeMillis() + ".jpg";
            }

            File fileImage = new File(file, fileName);

            FileOutputStream os = null;
            try {
                os = new FileOutputStream(fileImage);
                // Quality 100 is the highest JPEG quality.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                ToastHelper.showSuccessToast(context, "下载图片失败");
                e.printStackTrace();
                // After a write failure the finally block still closes the stream and may recycle,
                // and the media store step is skipped.
                return;
            } finally {
                if (os != null) {
                    try {
                        os.close();
                    } catch (Exception ignored) {
                    }
                }
                // Recycling happens only after compression has finished, and only when the caller
                // asks for it.
                if (bitmap != null && recyle) {
                    bitmap.recycle();
                }

            }

            String imagePath = null;

            try {
                imagePath = MediaStore.Images.Media.insertImage(context.getContentResolver(), fileImage.getAbsolutePath(), fileName, (String)null);
            } catch (FileNotFoundException e) {
                ToastHelper.showSuccessToast(context, "下载图片失败");
                e.printStackTrace();
            }

            // A null result means the media store insert did not succeed, so no scan or success
            // toast follows.
            if (imagePath == null) {
                return;
            }

            scanMediaFile(new File(getPathFromUri(Uri.parse(imagePath), context)), context);
        }
    }

    public static void saveImageViewBitmap(Context context, ImageView imageView, String url) {
        // The file name is the last "/" segment. For example, "a/b/c.jpg" gives "c.jpg".
        if (!StringUtils.isEmpty(url) && url.split("/").length != 0) {
            String fileName = url.split("/")[url.split("/").length - 1];
            // The ImageView's drawable must be a BitmapDrawable. Recycling is off because the view
            // still displays that bitmap.
            saveBitmap(context, ((BitmapDrawable)imageView.getDrawable()).getBitmap(), fileName, false);
        }
    }

    public static void scanMediaFile(File photo, Context context) {
        Intent mediaScanIntent = new Intent();
        mediaScanIntent.setAction("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri contentUri = Uri.fromFile(photo);
        mediaScanIntent.setData(contentUri);
        // The success toast appears only after saveBitmap obtained a media store path.
        ToastHelper.showSuccessToast(context, "成功下载到相册");
        context.sendBroadcast(mediaScanIntent);
    }
}
