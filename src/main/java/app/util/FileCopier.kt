/*
 * Copies an input stream to a file once, off the main thread, and reports back on the main thread.
 * copyStreamIfMissing returns early when the target exists. Otherwise CopyTask does the copy and
 * cleanup, then posts the callback.
 */
package app.util

import android.os.Handler
import android.os.Looper
import app.util.feedback.AppLog
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

object FileCopier {

    // Copies the stream into dstFile on a background thread, then renames it to srcFile, unless
    // srcFile already exists; the callback runs on the main thread afterwards.
    fun copyStreamIfMissing(inputStream: InputStream, srcFile: File, dstFile: File, callback: (() -> Unit)?) {
        // In this case the callback runs on the caller's thread and inputStream is neither read
        // nor closed here.
        if (srcFile.exists()) {
            callback?.invoke()
            return
        }

        Thread(CopyTask(srcFile, inputStream, dstFile, callback)).start()
    }

    class CopyTask(val src: File, val input: InputStream, val dst: File, val callback: (() -> Unit)?) : Runnable {
        override fun run() {
            val start = System.currentTimeMillis()
            var stream: FileOutputStream? = null
            try {
                try {
                    stream = FileOutputStream(dst)
                    val arr = ByteArray(1024*100)
                    var count = 0
                    // The stream is read in 100 KB chunks, and only the count actually read is
                    // written.
                    while (input.read(arr).also { count = it } != -1) {
                        stream.write(arr, 0, count)
                    }
                    dst.renameTo(src)
                } catch (_: Exception) {
                    // Any failure during the copy deletes the partial dst, so srcFile is produced
                    // only by renaming a fully written copy.
                    dst.delete()
                }
            } finally {
                input.close()
                stream?.close()
                AppLog.debug("" + src.name + "" + (System.currentTimeMillis() - start))
                // The callback is posted after success and failure alike.
                callback?.let {
                    Handler(Looper.getMainLooper()).post(CallbackRunnable(it))
                }
            }
        }
    }
}
