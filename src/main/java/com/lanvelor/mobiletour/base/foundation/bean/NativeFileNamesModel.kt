/*
 * The Moshi-generated adapter fills these mutable properties. Keys missing from the file leave the
 * integers at 0 and the lists and paths null.
 */
package com.lanvelor.mobiletour.base.foundation.bean

import com.squareup.moshi.JsonClass

/**
 * 本地H5包的文件清单 filePath.json（由 NativeFileNamesModelJsonAdapter 解析）
 */
@JsonClass(generateAdapter = true)
class NativeFileNamesModel {
    var enable: Int = 0
    var version: Int = 0
    var errorVersions: List<String>? = null
    var fileList: List<String>? = null
    var htmlPathList: List<String>? = null
    var homeIndexPath: String? = null
    var hotelIndexPath: String? = null
}
