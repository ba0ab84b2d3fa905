/*
 * Keeps a copy of the bundled static web pages under the app's files directory, updates it from a
 * server, and chooses whether a WebView loads pages from assets or from that copy. On first use,
 * loadPage copies every file listed in the asset filePath.json, plus that json, into
 * filesDir/nativeWeb on a thread pool. When the last copy ends, or at once if a copy already
 * exists, it downloads the server json as filePathnet.json and compares its version and file list
 * with the local json. Missing files are fetched and then the index pages. Only after every index
 * page succeeds does doNext get the local URL, files dropped from the list get deleted, and
 * filePathnet.json replace filePath.json. Parsed models and index paths are cached per page
 * resource, and the methods that read those caches lock the object's monitor.
 */
package com.lanvelor.mobiletour.base.hybrid.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import androidx.annotation.StringRes
import androidx.collection.SparseArrayCompat
import androidx.collection.set
import app.common.AppHolder
import app.util.AndroidUtils
import app.util.CollectionUtil
import app.util.feedback.AppLog
import com.lanvelor.mobiletour.base.R
import com.lanvelor.mobiletour.base.foundation.bean.NativeFileNamesModel
import com.lanvelor.mobiletour.base.foundation.network.DownloadUtil
import com.lanvelor.mobiletour.base.foundation.network.Urls
import com.squareup.moshi.Moshi
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.io.InputStreamReader
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger

/**
 * 管理本地静态html资源文件的更新，复制
 */
object NativePageManager {

    /**
     * Base URL for every download; json paths are appended as they stand, so they are expected to
     * begin with "/".
     */
    private val localIndexUrl = Urls.buildUrl(1, "h5/localIndex", true)

    /**
     * Strong cache of resolved index paths keyed by page resource; nothing here clears it, so a
     * path resolved once is kept for the life of the process.
     */
    private val pathCache = SparseArrayCompat<String>()

    /**
     * The whole array can be garbage collected; getAssetModel then rebuilds it. Each key holds its
     * own parse of the same asset file.
     */
    private var assetModelCache: WeakReference<SparseArrayCompat<NativeFileNamesModel?>?> =
        WeakReference(SparseArrayCompat<NativeFileNamesModel?>())

    /**
     * Models parsed from the filesDir json; renameNetFilePath clears it once that json has been
     * replaced.
     */
    private var sdModelCache: WeakReference<SparseArrayCompat<NativeFileNamesModel?>?> =
        WeakReference(SparseArrayCompat<NativeFileNamesModel?>())

    private val moshi: Moshi by lazy {
        Moshi.Builder().build()
    }

    /**
     * Only feeds the elapsed-time log lines; reset by getLoadUrl and loadPage.
     */
    private var lastTimestamp = 0L

    /**
     * 根据pageRes，获取本地缓存的首页或酒店页的入口url
     */
    @Synchronized
    private fun getIndexPath(@StringRes pageRes: Int): String {
        // An empty or missing entry counts as unresolved, so resolution runs until a path is
        // stored.
        if (TextUtils.isEmpty(pathCache[pageRes])) {
            try {
                val fileNamesModel = getAssetModel(pageRes)
                fileNamesModel?.apply {
                    // Home and cms pages use homeIndexPath and all others use hotelIndexPath; a
                    // homeIndexPath of "/index/index.html" becomes "/nativeWeb/index/index.html".
                    val indexPath = if (pageRes in arrayOf(R.string.home_name, R.string.cms_name)) {
                        this.homeIndexPath
                    } else {
                        this.hotelIndexPath
                    }
                    if (!TextUtils.isEmpty(indexPath)) {
                        //优先从asset中filePath.json文件读取数据
                        pathCache[pageRes] = "/nativeWeb$indexPath"
                        // The labelled return leaves getIndexPath from inside the inline apply
                        // block, skipping the fallback table.
                        return@getIndexPath pathCache[pageRes]!!
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Fallback used when the asset model is null, throws, or has an empty path; any
            // resource other than home or hotel maps to the cms page.
            when (pageRes) {
                R.string.home_name -> {
                    pathCache[pageRes] = "/nativeWeb/index/index.html"
                }
                R.string.hotel_name -> {
                    pathCache[pageRes] = "/nativeWeb/hotel/index.html"
                }
                else -> {
                    pathCache[pageRes] = "/nativeWeb/cms/index.html"
                }
            }
        }
        return pathCache[pageRes]!!
    }

    private fun getFullIndexPath(@StringRes pageRes: Int): String =
        getFilesDirPath() + getIndexPath(pageRes)

    fun getFilesDirPath(): String =
        (AppHolder.getInstance().application.filesDir).absolutePath


    @Synchronized
    private fun getAssetModel(@StringRes pageRes: Int): NativeFileNamesModel? {
        // Returns null on any read or parse failure instead of throwing.
        val loadAction = {
            val context = AppHolder.getInstance().application
            try {
                parseModel(context.assets.open("nativeWeb/filePath.json"))
            } catch (e: Exception) {
                e.printStackTrace()
                null
            }
        }
        // A stored null is treated as a miss, so a failed parse is retried on the next call.
        assetModelCache.get()?.let { assetModels ->
            if (assetModels[pageRes] != null) {
                AppLog.debug("从弱引用缓存读取model")
                return assetModels[pageRes]
            } else {
                val fileNamesModel = loadAction()
                assetModels.put(pageRes, fileNamesModel)
                return fileNamesModel
            }
        } ?: run {
            val assetModels = SparseArrayCompat<NativeFileNamesModel?>()
            assetModels.put(pageRes, loadAction())
            this.assetModelCache = WeakReference(assetModels)
            AppLog.debug("弱引用缓存已gc，重建缓存")
            return assetModels[pageRes]
        }
    }

    @Synchronized
    private fun getSdModel(@StringRes pageRes: Int): NativeFileNamesModel? {
        // A missing local json gives null, which the callers treat as "no local copy".
        val loadAction = {
            val file = File(getFilesDirPath() + "/nativeWeb/filePath.json")
            if (!file.exists()) {
                null
            } else {
                try {
                    parseModel(FileInputStream(file))
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }
        // Same lookup and rebuild as getAssetModel, but against the filesDir json.
        sdModelCache.get()?.let { sdModels ->
            if (sdModels[pageRes] != null) {
                AppLog.debug("从弱引用缓存读取model")
                return sdModels[pageRes]
            } else {
                val fileNamesModel = loadAction()
                sdModels.put(pageRes, fileNamesModel)
                return fileNamesModel
            }
        } ?: run {
            val sdModels = SparseArrayCompat<NativeFileNamesModel?>()
            val sdModel = loadAction()
            sdModels.put(pageRes, sdModel)
            this.sdModelCache = WeakReference(sdModels)
            AppLog.debug("弱引用缓存已gc，重建缓存")
            return sdModel
        }

    }

    /**
     * The reader is closed by use, which also closes the stream. Malformed JSON makes Moshi throw;
     * the model getters catch that, other callers get the exception.
     */
    private fun parseModel(inputStream: InputStream): NativeFileNamesModel? {
        return moshi.adapter(NativeFileNamesModel::class.java).fromJson(
            BufferedReader(InputStreamReader(inputStream)).use { it.readText() }
        )
    }

    /**
     * 检测是否已有缓存
     */
    fun isCached(@StringRes pageRes: Int): Boolean {
        // Only the index file is checked; other files in the copy may still be missing.
        return File(getFullIndexPath(pageRes)).exists()
    }

    /**
     * 获取webview需要加载的url
     * @param pageRes 页面标识符，支持首页和酒店页
     * @return 首次读取assets中的url，后继读取本地缓存url
     */
    fun getLoadUrl(@StringRes pageRes: Int): String {
        // Starts with the asset URL; the local file URL is used only if the local index exists,
        // both models parse, and the local version is at least the asset version. Asset version 5
        // with local version 4 keeps the asset URL.
        lastTimestamp = System.currentTimeMillis()
        var url = "file:///android_asset" + getIndexPath(pageRes)
        if (isCached(pageRes)) {
            val assetFileModel = getAssetModel(pageRes)
            val sdFileModel = getSdModel(pageRes)
            if (assetFileModel != null && sdFileModel != null && sdFileModel.version >= assetFileModel.version) {
                url = "file://${getFullIndexPath(pageRes)}"
            }
        }
        return url
    }

    /**
     * doNext is called later and possibly more than once. If the asset list is null or the server
     * json download fails, it is never called.
     */
    fun loadPage(context: Context, @StringRes pageRes: Int, doNext: (String) -> Unit) {
        AppLog.debug("before loadpage time = ${System.currentTimeMillis() - lastTimestamp}")
        lastTimestamp = System.currentTimeMillis()
        //是否有本地缓存
        if (!isCached(pageRes)) {
            AppLog.debug("copy files")
            //filePath.json文件固定在assets目录
            val fileNamesModel = getAssetModel(pageRes)
            fileNamesModel?.apply {
                this.fileList?.let {
                    // A new pool for each call; the task that finishes last shuts it down.
                    val threadPool = Executors.newCachedThreadPool()
                    // One slot per listed file plus one for filePath.json: 10 listed files give 11
                    // tasks, and the eleventh decrement to zero starts the update check.
                    val count = AtomicInteger(it.size + 1)
                    // The json is submitted last, but tasks run concurrently, so it may be written
                    // before the pages.
                    val allFiles = it.plus(listOf("/filePath.json"))
                    for (path in allFiles) {
                        // List entries start with "/", so "/index/index.html" is read from assets
                        // at nativeWeb/index/index.html.
                        val realPath = "nativeWeb$path"
                        submitCopy(count, context, pageRes, realPath, threadPool, doNext)
                    }
                }
            }
        } else {
            AppLog.debug("compare files")
            checkForUpdate(pageRes, doNext)
        }
    }

    private fun submitCopy(
        count: AtomicInteger,
        context: Context,
        @StringRes pageRes: Int,
        realPath: String,
        threadPool: ExecutorService,
        doNext: (String) -> Unit
    ) {
        threadPool.execute {
            var bis: InputStream? = null
            var fos: FileOutputStream? = null
            try {
                // Splits at the last slash: "nativeWeb/js/app.js" gives name "app.js" and dirName
                // "nativeWeb/js".
                val name = realPath.substring(realPath.lastIndexOf("/") + 1)
                val dirName = realPath.substring(0, realPath.lastIndexOf("/"))
                bis = context.assets.open(realPath)
                val dir = File(getFilesDirPath() + "/$dirName")
                if (!dir.exists()) {
                    dir.mkdirs()
                }
                fos = FileOutputStream(File(dir, name))
                val buf = ByteArray(1024)
                var readCount: Int = bis.read(buf)
                while (readCount != -1) {
                    fos.write(buf, 0, readCount)
                    readCount = bis.read(buf)
                }
                fos.flush()
            } catch (e: Throwable) {
                e.printStackTrace()
            } finally {
                try {
                    bis?.close()
                    fos?.close()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // Counts every task, whether or not its copy worked, so one failed copy does not
                // block the update check.
                if (count.decrementAndGet() == 0) {
                    val nowStamp = System.currentTimeMillis()
                    if (lastTimestamp != 0L) {
                        AppLog.debug("拷贝文件共花费${nowStamp - lastTimestamp}毫秒")
                    }
                    //全部复制完成后检测是否有更新
                    checkForUpdate(pageRes, doNext)
                    // Called from inside one of the pool's own tasks; shutdown only stops new
                    // submissions.
                    threadPool.shutdown()
                }
            }
        }
    }

    private fun checkForUpdate(@StringRes pageRes: Int, doNext: (String) -> Unit) {
        // The local model may be null when filesDir has no filePath.json; fetchFilePathJson
        // handles that case separately.
        fetchFilePathJson(pageRes, getSdModel(pageRes), doNext)
    }

    private fun fetchFilePathJson(
        @StringRes pageRes: Int,
        localModel: NativeFileNamesModel?,
        doNext: (String) -> Unit
    ) {
        val dirPath = getFilesDirPath() + "/nativeWeb"
        val oldFile = File(dirPath, "filePathnet.json")
        // Removes a leftover server json from an earlier round before a new one is downloaded into
        // its place.
        if (oldFile.delete()) {
            AppLog.debug("存在filePathnet.json，已删除")
        }
        AppLog.debug("before readFromNet time = ${System.currentTimeMillis() - lastTimestamp}")
        val listener = object : DownloadUtil.DownloadListener() {
            override fun onSuccess(file: File?) {
                val fileNetModel = parseModel(FileInputStream(file!!))
                AppLog.debug("to readFromNet time = ${System.currentTimeMillis() - lastTimestamp}")
                fileNetModel ?: return
                if (localModel != null) {
                    val versionName = AndroidUtils.getVersionName()
                    AppLog.debug("versionName：$versionName")
                    // When the server turns updates off or lists this app version, nothing is
                    // downloaded. The asset URL is sent only if some local file is missing;
                    // otherwise doNext is not called here.
                    if (fileNetModel.enable == 0
                        || fileNetModel.errorVersions?.contains(versionName) == true
                    ) {
                        if (fileNetModel.enable == 0) {
                            AppLog.debug("服务器关闭了差异化更新")
                        } else {
                            AppLog.debug("当前版本有问题，禁止动态更新")
                        }
                        // 服务器禁止本地化更新或禁止当前版本的本地化更新并且当前本地文件有损坏时改用asset中的页面
                        if (localModel.fileList!!.any {
                                !File(dirPath + it).exists()
                            }) {
                            AppLog.debug("文件有损坏，以asset为准")
                            doNext(
                                "file:///android_asset" + getIndexPath(pageRes)
                            )
                        }
                        return
                    }

                    // Server version not newer (for example server 7, local 7): only files missing
                    // from the local list are repaired.
                    if (fileNetModel.version <= localModel.version) {
                        AppLog.debug("已是最新版本，无需更新")
                        //检测有无文件损坏，动态更新所需文件
                        if (localModel.fileList!!.any {
                                !File(dirPath + it).exists()
                            }) {
                            AppLog.debug("文件有损坏，动态更新所需文件")
                            // The asset URL is sent right away; if every repair download succeeds,
                            // replaceIndex later calls doNext again with the local URL.
                            doNext(
                                "file:///android_asset" + getIndexPath(pageRes)
                            )

                            val missingPaths = localModel.fileList!!.filter {
                                // isInsideRoot drops entries such as "/../x" that would resolve
                                // outside nativeWeb.
                                isInsideRoot(dirPath, it) && !File(dirPath + it).exists()
                            }
                            //计算需要下载的文件数量
                            val count = AtomicInteger(missingPaths.size)
                            for (relativePath in missingPaths) {
                                val name = relativePath.substring(relativePath.lastIndexOf("/") + 1)
                                val pathName = relativePath.substring(0, relativePath.lastIndexOf("/"))
                                // The count starts at the number of pending downloads. The last
                                // success to reach zero runs replaceIndex. onError does not
                                // decrement, so one failed file leaves index pages and
                                // filePath.json unchanged for this round.
                                downloadFile(
                                    pageRes,
                                    dirPath,
                                    pathName,
                                    relativePath,
                                    name,
                                    count,
                                    localModel.fileList!!,
                                    doNext
                                )
                            }
                        }
                        return
                    }

                    //按要求正常更新
                    val missingPaths = fileNetModel.fileList!!.filter {
                        isInsideRoot(dirPath, it) && !File(dirPath + it).exists()
                    }
                    // With nothing missing, the loop below does nothing, so replaceIndex is called
                    // directly.
                    if (missingPaths.isEmpty()) replaceIndex(pageRes, dirPath, fileNetModel.fileList!!, doNext)
                    val count = AtomicInteger(missingPaths.size)
                    for (relativePath in missingPaths) {
                        val name = relativePath.substring(relativePath.lastIndexOf("/") + 1)
                        val pathName = relativePath.substring(0, relativePath.lastIndexOf("/"))
                        downloadFile(
                            pageRes,
                            dirPath,
                            pathName,
                            relativePath,
                            name,
                            count,
                            fileNetModel.fileList!!,
                            doNext
                        )
                    }
                } else {
                    //如果本地sd卡的filePath不存在
                    AppLog.debug("sd卡的filePath.json不存在，将以网络filePath.json为准差异化更新文件")
                    // Same path test as the filter below, used first to decide between downloading
                    // and going straight to replaceIndex.
                    val needDownload = fileNetModel.fileList!!.any {
                        isInsideRoot(dirPath, it) && !File(dirPath + it).exists()
                    }
                    if (needDownload) {
                        val missingPaths = fileNetModel.fileList!!.filter {
                            isInsideRoot(dirPath, it) && !File(dirPath + it).exists()
                        }
                        val count = AtomicInteger(missingPaths.size)
                        for (relativePath in missingPaths) {
                            val name = relativePath.substring(relativePath.lastIndexOf("/") + 1)
                            val pathName = relativePath.substring(0, relativePath.lastIndexOf("/"))
                            downloadFile(
                                pageRes,
                                dirPath,
                                pathName,
                                relativePath,
                                name,
                                count,
                                fileNetModel.fileList!!,
                                doNext
                            )
                        }
                    } else {
                        // Every file in the server list is already present, so only the index
                        // pages are refreshed.
                        replaceIndex(pageRes, dirPath, fileNetModel.fileList!!, doNext)
                    }
                }
            }

            override fun onError(e: Exception?) {
                //network error
            }
        }
        // Saved beside the local json under another name, so filePath.json stays as it is until
        // renameNetFilePath.
        DownloadUtil.instance.download("$localIndexUrl/filePath.json", dirPath, "filePathnet.json", listener)
    }

    /**
     * urlName is the relative path appended to the base URL; the file is stored at rootPath +
     * pathName/fileName, so "/js/app.js" goes to rootPath/js/app.js.
     */
    private fun downloadFile(
        @StringRes pageRes: Int,
        rootPath: String,
        pathName: String,
        urlName: String,
        fileName: String,
        count: AtomicInteger,
        netFileList: List<String>,
        doNext: (String) -> Unit
    ) {
        val listener = object : DownloadUtil.DownloadListener() {
            override fun onSuccess(file: File?) {
                // Only successes decrement; the one that reaches zero starts replaceIndex.
                if (count.decrementAndGet() == 0) {
                    //当全部下载完成时，才更新index.html
                    replaceIndex(pageRes, rootPath, netFileList, doNext)
                }
            }

            override fun onError(e: Exception?) {}
        }
        DownloadUtil.instance.download("$localIndexUrl$urlName", rootPath + pathName, fileName, listener)
    }

    /**
     * 所有文件更新完毕后替换掉原有的index.html、filePath.json
     */
    private fun replaceIndex(
        @StringRes pageRes: Int,
        rootPath: String,
        netFileList: List<String>,
        doNext: (String) -> Unit
    ) {
        // Re-reads the server json from disk, so this must run before renameNetFilePath moves it.
        val netFileNamesModel = parseModel(
            FileInputStream(File(rootPath, "filePathnet.json"))
        )
        val paths: MutableList<String> = ArrayList()
        // Uses the server's htmlPathList if it has entries, otherwise the three default pages.
        if (netFileNamesModel != null && CollectionUtil.isNotEmpty(netFileNamesModel.htmlPathList)) {
            for (path in netFileNamesModel.htmlPathList!!) {
                paths.add(path)
            }
        } else {
            paths.add("/cms/index.html")
            paths.add("/home/index.html")
            paths.add("/hotel/index.html")
        }
        // Drops pages whose first segment would leave the root; for "/home/index.html" the segment
        // is "home".
        paths.removeAll { !isInsideRoot(rootPath, "/" + Uri.parse(it).pathSegments[0]) }
        // Compared with the size of the filtered list, so pages removed above do not hold back
        // completion.
        val count = AtomicInteger(0)
        //所有页面都下载完成后才回调doNext
        val success = {
            if (count.incrementAndGet() == paths.size) {
                AppLog.debug("页面均已缓存到本地")
                // The path comes from the index-path cache, which was filled from the asset model,
                // not from the server json.
                doNext("file://${getFullIndexPath(pageRes)}")
                //删除已不需要的文件
                val fileNamesModel = getSdModel(pageRes)
                fileNamesModel?.fileList?.let {files->
                    val needDeleteFiles = files.filter {
                        netFileList.contains(it).not()
                    }
                    for (path in needDeleteFiles) {
                        val file = File(rootPath + path)
                        if (isInsideRoot(rootPath, path) && file.exists()) {
                            if (file.delete()) {
                                AppLog.debug("$path is delete")
                            } else {
                                AppLog.debug("$path delete failed")
                            }
                        }
                    }
                }
                //页面更新完毕后才替换filePath.json
                renameNetFilePath(rootPath)
            }
        }
        for (path in paths) {
            val uri: Uri = Uri.parse(path)
            val firstSegment = uri.pathSegments[0]
            AppLog.debug("firstPathSegment = $firstSegment")
            if (!isInsideRoot(rootPath, "/$firstSegment")) {
                continue
            }
            val ownListener = object : DownloadUtil.DownloadListener() {
                override fun onSuccess(file: File?) {
                    success()
                }

                override fun onError(e: Exception?) {
                }
            }
            // Every page is saved as index.html under its first segment: "/hotel/index.html" goes
            // to rootPath/hotel/index.html.
            DownloadUtil.instance.download("$localIndexUrl$path", "$rootPath/$firstSegment", "index.html", ownListener)
        }
    }

    /**
     * 更新index.html成功时替换filePath.json文件
     */
    private fun renameNetFilePath(rootPath: String) {
        val netFile = File("$rootPath/filePathnet.json")
        val localFile = File("$rootPath/filePath.json")
        if (netFile.exists()) {
            // On success, the sd model cache is cleared under the object monitor, the same lock
            // the synchronized getters use, so the next read parses the new json.
            if (netFile.renameTo(localFile)) {
                // The models read before the update are stale now.
                synchronized(this) { sdModelCache.get()?.clear() }
                return
            }
        }
        //重命名失败时重新下载filePath.json
        DownloadUtil.instance.download("$localIndexUrl/filePath.json", rootPath, "filePath.json", null)
    }

    /**
     * Canonical paths resolve ".." and symlinks. The target must lie strictly below the root,
     * because the separator is appended, so the root itself fails. "/../x" resolves beside
     * nativeWeb and is rejected. Any I/O error also gives false.
     */
    private fun isInsideRoot(rootPath: String, path: String): Boolean {
        return try {
            val root = File(rootPath).canonicalFile
            val target = File(rootPath + path).canonicalFile
            target.path.startsWith(root.path + File.separator)
        } catch (e: Exception) {
            false
        }
    }

}
