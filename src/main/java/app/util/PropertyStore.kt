/*
 * Stores string key/value pairs in a Java properties file on external storage, but only when both
 * storage permissions are granted and storage is available. put and get delegate to the file
 * variants, which load the file into one shared Properties instance before setting or reading a
 * key. Errors are printed and swallowed, so callers see a skipped write or a null read.
 */
package app.util

import android.content.Context
import pub.devrel.easypermissions.EasyPermissions
import java.io.BufferedWriter
import java.io.File
import java.io.FileNotFoundException
import java.io.FileReader
import java.io.FileWriter
import java.io.IOException
import java.util.Properties

object PropertyStore {
    /**
     * This instance is shared by every call and file. Each load adds the file's entries to it
     * without clearing ones loaded earlier.
     */
    private val properties = Properties()

    fun put(context: Context, key: String, value: String?) {
        putToFile(context, "", "", key, value)
    }

    fun putToFile(context: Context, path: String, fileName: String, key: String, value: String?) {
        val file: File
        var out: BufferedWriter? = null
        // A null value leaves the file untouched rather than removing the key.
        if (value == null) return

        if (EasyPermissions.hasPermissions(
                context,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            )
        ) {
            if (AndroidUtils.isExternalStorageAvailable()) {
                try {
                    file = File(AndroidUtils.getExternalStoragePath() + File.separator + path + File.separator + fileName)
                    var dirsReady = true
                    if (!file.parentFile.exists()) {
                        dirsReady = file.parentFile.mkdirs()
                    }
                    // A missing file is created so the load below works on the first write. If
                    // directory creation fails, nothing is written.
                    if (dirsReady && (file.exists() || file.createNewFile())) {
                        // Entries are loaded before FileWriter truncates the file, so store writes
                        // the other keys back along with the new one.
                        FileReader(file).use { properties.load(it) }
                        out = BufferedWriter(FileWriter(file))
                        properties.setProperty(key, value)
                        properties.store(out, null)
                    }
                } catch (e: FileNotFoundException) {
                    e.printStackTrace()
                } catch (e: IOException) {
                    e.printStackTrace()
                } finally {
                    try {
                        out?.close()
                    } catch (e: IOException) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    fun get(context: Context, key: String): String? {
        return getFromFile(context, "", "", key)
    }

    fun getFromFile(context: Context, path: String, fileName: String, key: String): String? {
        var fr: FileReader? = null
        var value: String? = null
        val file: File
        if (EasyPermissions.hasPermissions(
                context,
                "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.READ_EXTERNAL_STORAGE"
            ) && AndroidUtils.isExternalStorageAvailable()
        ) {
            file = File(AndroidUtils.getExternalStoragePath() + File.separator + path + File.separator + fileName)
            // A missing file yields null without any load.
            if (!file.exists()) return value
            try {
                fr = FileReader(file)
                properties.load(fr)
                value = properties.getProperty(key)
            } catch (e: FileNotFoundException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                try {
                    fr?.close()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
            }
        }
        return value
    }
}
