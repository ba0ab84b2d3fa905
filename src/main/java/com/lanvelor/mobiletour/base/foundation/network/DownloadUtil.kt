/*
 * Downloads a URL into a file asynchronously and reports progress, success or failure through an
 * optional DownloadListener. Each download first goes through prepareTempFile, which makes sure
 * the directory exists, creates a fresh "<name>.tmp" file and hands that file to a block. The
 * block in download starts an OkHttp call on the one shared client. The response body is then
 * copied into the temp file in 4096-byte chunks, and the file is renamed to drop ".tmp" only after
 * the copy completes. A failed request, copy or rename deletes the temp file and calls onError.
 */
package com.lanvelor.mobiletour.base.foundation.network

import android.text.TextUtils

import app.util.feedback.AppLog

import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.nio.channels.Channels
import java.nio.channels.FileChannel
import java.nio.channels.ReadableByteChannel
import java.util.Locale

object DownloadUtil {
    /**
     * Every download shares this one client, so all of them reuse its connection pool and
     * dispatcher threads.
     */
    private val client = OkHttpClient()

    /** 调用方的写法：Java 的 DownloadUtil.Companion，Kotlin 的 DownloadUtil.instance */
    @JvmField val Companion = this
    /**
     * Both names point at this same object, so every access path shares the one client.
     */
    val instance get() = this

    /**
     * For download, these callbacks run on an OkHttp worker thread, not the main thread;
     * onProgress receives a percentage of Content-Length and is called only when that length is
     * known and positive.
     */
    abstract class DownloadListener {
        open fun onProgress(progress: Int) {}
        abstract fun onSuccess(file: File?)
        abstract fun onError(exception: Exception?)
    }

    fun prepareTempFile(
        destFileDir: String,
        destFileName: String,
        listener: DownloadListener?,
        block: (File) -> Unit
    ) {
        val dir = File(destFileDir)
        // mkdirs also creates missing parent directories; if it fails, the block never runs and
        // the listener gets an error instead.
        val dirExists = if(!dir.exists()) {
            dir.mkdirs()
        } else {
            true
        }
        if(dirExists) {
            // For example, dir /data/x and name a.apk give /data/x/a.apk.tmp; the final name is
            // recovered later by cutting off the four-character suffix.
            var outFile = File(dir, "$destFileName.tmp")
            // A temp file left over from an earlier attempt is deleted and recreated so the copy
            // starts from an empty file; if delete fails, createNewFile is skipped and result is
            // false.
            val result = if(outFile.exists()) {
                outFile.run {
                    delete() && createNewFile()
                }
            } else {
                outFile.createNewFile()
            }
            if(result) {
                block(outFile)
            } else {
                logDownloadFailure("$destFileDir/$destFileName", "文件创建失败")
                listener?.onError(RuntimeException("$destFileDir/${outFile.name}文件创建失败"))
            }
        } else {
            logDownloadFailure(destFileDir, "文件夹创建失败")
            listener?.onError(RuntimeException("${destFileDir}文件夹创建失败"))
        }
    }

    fun download(
        url: String,
        destFileDir: String,
        destFileName: String,
        listener: DownloadListener?
    ) {
        // The request starts only once the temp file exists, so a disk problem fails without any
        // network traffic.
        prepareTempFile(destFileDir, destFileName, listener) { outFile ->
            val request = Request.Builder().url(url).build()
            client.newCall(request).enqueue(object : Callback {
                // OkHttp calls this on a network failure or cancellation; the empty or partial
                // temp file is removed before the error is reported.
                override fun onFailure(call: Call, e: IOException) {
                    outFile.delete()
                    logDownloadFailure("$destFileDir/$destFileName", "$e")
                    listener?.onError(e)
                }
                override fun onResponse(call: Call, response: Response) {
                    writeResponseToFile(response, outFile, listener)
                }
            })
        }
    }

    /**
     * As a (File) -> Unit it fits prepareTempFile's block: it writes the text's UTF-8 bytes
     * through the same copy-and-rename path as a download, passing no length, so onProgress is
     * never called.
     */
    private class ContentWriter(
        private val text: String,
        private val path: String?,
        private val fileName: String?,
        private val listener: DownloadListener?
    ) : (File) -> Unit {
        override fun invoke(file: File) {
            writeStreamToFile(text.toByteArray().inputStream(), file, null, listener)
        }
    }

    private fun writeStreamToFile(
        stream: InputStream?,
        file: File,
        contentLength: String?,
        listener: DownloadListener?
    ) {
        stream?.run {
            // A missing Content-Length gives -1, which turns off progress reporting below.
            val totalSize = if(TextUtils.isEmpty(contentLength)) {
                -1L
            } else {
                contentLength!!.toLong()
            }
            val byteBuffer: ByteBuffer = ByteBuffer.allocate(4096)
            var readChannel: ReadableByteChannel? = null
            var fileOutputStream: FileOutputStream? = null
            var fileChannel: FileChannel? = null
            try {
                readChannel = Channels.newChannel(this)
                fileOutputStream = FileOutputStream(file)
                fileChannel = fileOutputStream.channel
                var progress = 0L
                while(true) {
                    val len = readChannel.read(byteBuffer)
                    // len is -1 at end of stream, but the loop breaks right after, so that -1
                    // never reaches a progress report.
                    progress += len
                    if(len == -1) {
                        break
                    }
                    // flip switches the buffer from filling to draining; the inner loop repeats
                    // because one channel write may take only part of the bytes, and clear resets
                    // the buffer for the next read.
                    byteBuffer.flip()
                    while(byteBuffer.hasRemaining()) {
                        fileChannel.write(byteBuffer)
                    }
                    byteBuffer.clear()
                    if(totalSize > 0L) {
                        // Multiplying before dividing keeps integer precision: 8192 of 10000 bytes
                        // gives 819200 / 10000 = 81.
                        listener?.onProgress((100 * progress / totalSize).toInt())
                    }
                }
                // Strip the ".tmp" suffix to get the final file name
                file.absolutePath.slice(0 until file.absolutePath.length.minus(".tmp".length)).let {
                    // The rename runs only after the whole stream has been copied, so the final
                    // name appears only for a completed copy.
                    var renamedFile: File = File(it)
                    if(file.renameTo(renamedFile)) {
                        AppLog.debug("${renamedFile.name}")
                        listener?.onSuccess(renamedFile)
                    } else {
                        file.delete()
                        logDownloadFailure("${renamedFile.name}", "")
                        listener?.onError(RuntimeException("${renamedFile.name}"))
                    }
                }
            } catch(e: Exception) {
                // Exceptions from the read, write or rename steps, and from listener callbacks
                // made inside the try, land here; the temp file is deleted before onError is
                // called.
                file.delete()
                e.printStackTrace()
                AppLog.debug("$e")
                listener?.onError(e)
            } finally {
                // Errors while closing are swallowed so they cannot replace an outcome already
                // reported to the listener.
                try {
                    this@run.close()
                    readChannel?.close()
                    fileOutputStream?.close()
                    fileChannel?.close()
                } catch(e: IOException) {
                    // ignore
                }
            }
        }
    }

    private fun writeResponseToFile(response: Response, outFile: File, listener: DownloadListener?) {
        // use closes the response and its body once writing finishes or fails.
        response.use {
            // isSuccessful covers HTTP 200 to 299; any other status deletes the temp file without
            // reading the body.
            if(it.isSuccessful) {
                writeStreamToFile(it.body?.byteStream(), outFile, it.header("Content-Length"), listener)
            } else {
                outFile.delete()
                listener?.onError(RuntimeException("文件下载失败"))
            }
        }
    }

    private fun logDownloadFailure(filePath: String, cause: String) {
        // Logs the path and cause on one line, formatted with the device's default locale.
        AppLog.debug(String.format(Locale.getDefault(), "%s下载失败,原因：%s", filePath, cause))
    }
}
