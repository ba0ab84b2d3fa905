// OkHttp 4 keeps DiskLruCache's constructor internal to Kotlin callers.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package com.lanvelor.mobiletour.base.hybrid.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import app.util.AndroidUtils
import app.util.feedback.AppLog
import okio.Buffer
import okio.ByteString
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody
import okhttp3.internal.cache.DiskLruCache
import okhttp3.internal.concurrent.TaskRunner
import okhttp3.internal.io.FileSystem
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 网页静态资源（图片、css、js）的磁盘缓存
 */
object WebCacheManager {
    /**
     * Downloads a resource in the background and stores it under its hashed key, so a later
     * openCachedStream call for the same URL finds it on disk.
     */
    private class CacheSaveCallback(private val url: String) : Callback {
        override fun onResponse(call: Call, response: Response) {
            response.use { response ->
                if (response.isSuccessful) {
                    if (WebCacheManager.isContentTypeMatch(url, response)) {
                        val key = WebCacheManager.buildCacheKey(url)
                        // diskCache was set by openCachedStream before the request was queued.
                        // edit returns null when an edit for the key is already open, and
                        // writeBodyToDisk then does nothing.
                        WebCacheManager.writeBodyToDisk(response.body, url, WebCacheManager.diskCache!!.edit(key), key)
                    } else {
                        AppLog.debug("${url}缓存内容和所需格式不符，内容格式为${response.header("Content-Type")}")
                    }
                }
            }
        }

        override fun onFailure(call: Call, e: IOException) {
            // 请求失败时不缓存
        }
    }

    fun isCacheableUrl(url: String?): Boolean {
        if (TextUtils.isEmpty(url)) return false
        val uri = Uri.parse(url)
        if (uri.scheme == "file") return false
        val lastPathSegment = uri.lastPathSegment ?: return false
        if (TextUtils.isEmpty(lastPathSegment)) return false
        if (imageSuffixes.any { suffix -> lastPathSegment.endsWith(suffix) }) return true
        if (cacheHosts.any { host -> uri.host == host }) return textSuffixes.any { suffix -> lastPathSegment.endsWith(suffix) }
        return false
    }

    /**
     * Returns the cached bytes on a hit. On a miss it queues a download and returns null, so the
     * first load of a URL goes to the network and later loads can be served from disk.
     */
    fun openCachedStream(context: Context, url: String?): InputStream? {
        if (!isCacheableUrl(url)) return null
        try {
            var input: InputStream? = null                  //输入文件流
            var snapshot: DiskLruCache.Snapshot? = null
            try {
                initDiskCache(context)
                val key = buildCacheKey(url!!)                //通过url生成key
                snapshot = diskCache!!.get(key)             //通过key读取缓存快照
                if (snapshot != null) {
                    // Index 0 is the only value, because the cache is created with one value per
                    // entry.
                    val source = snapshot.getSource(0)
                    val buffer = Buffer()
                    var count = 0L
                    // The whole entry is copied into memory because the snapshot is closed in
                    // finally, while the buffer's stream stays readable afterwards.
                    while (count != -1L) {
                        count = source.read(buffer, 1024 * 4L)
                    }
                    input = buffer.inputStream()
                }
            } catch (e: IOException) {
                input = null
            } finally {
                snapshot?.close()
            }
            // An entry with zero bytes counts as a miss and is downloaded again.
            if (input != null && input.available() != 0) return input
            else {
                initDiskCache(context)
                val client = okHttpClient
                val reqBuilder = Request.Builder()
                reqBuilder.url(url!!)
                val call = client.newCall(reqBuilder.build())
                call.enqueue(CacheSaveCallback(url))
            }
        } catch (e: IOException) {
        }
        return null
    }

    /**
     * Uses the external app files directory when it is available and non-null, otherwise
     * filesDir/WebCacheDir.
     */
    private fun getCacheDir(context: Context): File {
        if (AndroidUtils.isExternalStorageAvailable()) {
            val file = context.getExternalFilesDir(CACHE_DIR_NAME)
            if (file != null) return file
        }
        return File(context.filesDir.absolutePath, CACHE_DIR_NAME)
    }

    /**
     * Any segment that is not a known image or .css maps to "text/javascript". Matching is
     * case-sensitive, so "photo.JPG" also gets "text/javascript".
     */
    fun getMimeType(url: String): String {
        if (TextUtils.isEmpty(url)) return "text/html"
        val uri = Uri.parse(url)
        val lastPathSegment = uri.lastPathSegment ?: return "text/html"
        if (TextUtils.isEmpty(lastPathSegment)) return "text/html"
        return when {
            lastPathSegment.endsWith(".png") -> "image/x-png"
            lastPathSegment.endsWith(".jpg") || lastPathSegment.endsWith(".jpeg") -> "image/jpeg"
            lastPathSegment.endsWith(".webp") -> "image/webp"
            lastPathSegment.endsWith(".css") -> "text/css"
            else -> "text/javascript"
        }
    }

    /**
     * Produces 32 lowercase hex characters of MD5 over the UTF-8 bytes, which DiskLruCache accepts
     * as a key. The hashCode fallback yields digits, with a leading "-" when the hash is negative.
     */
    fun buildCacheKey(url: String): String {
        return try {
            MessageDigest.getInstance("MD5").digest(url.toByteArray(Charset.forName("UTF-8")))
                .let { ByteString.of(*it.copyOf()).hex() }
        } catch (e: NoSuchAlgorithmException) {
            url.hashCode().toString()
        }
    }

    /**
     * Builds the cache lazily and builds it again if it has been closed, with app version 1, one
     * value per entry and a 100 MiB limit. On IOException diskCache keeps its previous value.
     */
    private fun initDiskCache(context: Context) {
        if (diskCache == null || diskCache!!.isClosed()) {
            try {
                val dir = getCacheDir(context)
                if (!dir.exists()) dir.mkdirs()
                diskCache =
                    DiskLruCache(FileSystem.SYSTEM, dir, 1, 1, DISK_CACHE_SIZE, TaskRunner.INSTANCE)
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A missing Content-Type is accepted. Otherwise the header must contain the expected type, so
     * "image/png; charset=x" passes for .png but "image/x-png" does not.
     */
    private fun isContentTypeMatch(url: String, response: Response): Boolean {
        val contentType = response.header("Content-Type")
        if (TextUtils.isEmpty(contentType)) return true
        val uri = Uri.parse(url)
        val lastPathSegment = uri.lastPathSegment ?: return false
        if (TextUtils.isEmpty(lastPathSegment)) return false
        when {
            lastPathSegment.endsWith(".png") -> {
                if (contentType!!.contains("image/png")) return true
            }
            lastPathSegment.endsWith(".jpg") || lastPathSegment.endsWith(".jpeg") -> {
                if (contentType!!.contains("image/jpeg")) return true
            }
            lastPathSegment.endsWith(".webp") -> {
                if (contentType!!.contains("image/webp")) return true
            }
            lastPathSegment.endsWith(".css") -> {
                if (contentType!!.contains("text/css")) return true
            }
            lastPathSegment.endsWith(".js") -> {
                if (contentType!!.contains("javascript")) return true
            }
        }
        return false
    }

    /**
     * A contentLength of -1 (unknown) still proceeds, and only an explicit 0 aborts. The editor is
     * committed only when the body was read to its end.
     */
    @Throws(IOException::class)
    private fun writeBodyToDisk(body: ResponseBody?, url: String, editor: DiskLruCache.Editor?, key: String) {
        if (body == null || body.contentLength() == 0L) {
            editor?.abort()
            return
        }
        if (editor == null) {
            return
        }
        var complete = false
        val cacheOut = editor.newSink(0)
        AppLog.debug("writeToDisk url ---> $url\tkey=${buildCacheKey(url)}}")
        var input: InputStream? = null
        val buffer = Buffer()
        try {
            val bts = ByteArray(1024 * 4)
            input = body.byteStream()
            if (input != null) {
                var count: Int
                while (true) {
                    count = input.read(bts)
                    if (count == -1) {
                        break
                    } else {
                        buffer.write(bts, 0, count)
                        // The Buffer bridges the byte array to the okio Sink API and is cleared
                        // after each chunk so nothing is written twice.
                        cacheOut.write(buffer, count.toLong())
                        buffer.clear()
                    }
                }
                complete = true
            }
        } catch (e: IOException) {
            if (AndroidUtils.isDebuggable()) e.printStackTrace()
            AppLog.debug("$url$e")
        } finally {
            buffer.clear()
            buffer.close()
            input?.close()
            // The sink is flushed and closed before commit, which is why commit runs after the
            // finally block.
            cacheOut.flush()
            cacheOut.close()
            // 未完整写入时删除该缓存项
            if (!complete) {
                AppLog.debug("${url}下载不完整，已删除")
                // A partial download leaves no entry, so the next request misses and downloads
                // again.
                diskCache!!.remove(key)
            }
        }
        if (complete) {
            editor.commit()
        }
    }

    /**
     * The client is built on first use, which is the first cache miss.
     */
    private val okHttpClient: OkHttpClient
        get() = okHttpClientLazy.value

    /**
     * Shared by the callers of openCachedStream and the download callbacks on OkHttp's threads.
     */
    private var diskCache: DiskLruCache? = null

    private val okHttpClientLazy: Lazy<OkHttpClient> =
        lazy { OkHttpClient() }
    private const val CACHE_DIR_NAME = "WebCacheDir"
    /**
     * 100 × 1024 × 1024 = 104,857,600 bytes, beyond which DiskLruCache evicts the least recently
     * used entries.
     */
    private const val DISK_CACHE_SIZE = 100 * 1024 * 1024L
    private val imageSuffixes =
        arrayOf(".png", ".jpg", ".jpeg", ".webp")
    private val textSuffixes = arrayOf(".css", ".js")
    /**
     * Hosts whose .css and .js files are cached, matched against the URI host exactly.
     */
    private val cacheHosts = arrayOf("web.example")
}
