/*
 * Converts NativeFileNamesModel to and from a JSON object with seven known keys, through Moshi.
 * Reading walks the object once, matches each key by its index in a fixed options table and keeps
 * each value in a local variable. Only after the object is closed does it build a default model
 * and overwrite the fields the JSON actually gave. Writing always emits the same seven keys in a
 * fixed order.
 */
package com.lanvelor.mobiletour.base.foundation.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class NativeFileNamesModelJsonAdapter(moshi: Moshi) : JsonAdapter<NativeFileNamesModel>() {
    /**
     * The order of these names fixes the indices that selectName returns, and the when branches
     * below depend on them, so reordering this list without the branches sends values to the wrong
     * fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("enable", "errorVersions", "fileList", "homeIndexPath", "hotelIndexPath", "htmlPathList", "version")

    /**
     * Shared by enable and version; it yields no null for a present value, so a JSON null for
     * either key ends in unexpectedNull.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "enable")

    /**
     * One adapter serves errorVersions, fileList and htmlPathList; because it is nullable, an
     * explicit JSON null comes back as null.
     */
    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "errorVersions")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "homeIndexPath")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("NativeFileNamesModel").append(')')
    }

    override fun fromJson(reader: JsonReader): NativeFileNamesModel {
        reader.beginObject()

        // enable and version need no Set flag: a JSON null for them throws, so null here can only
        // mean the key was absent.
        var enable: Int? = null
        var errorVersions: List<String>? = null
        // Each Set flag tells an absent key from an explicit null: {"errorVersions": null} stores
        // null in the model, while leaving the key out keeps the model's default.
        var errorVersionsSet = false
        var fileList: List<String>? = null
        var fileListSet = false
        var homeIndexPath: String? = null
        var homeIndexPathSet = false
        var hotelIndexPath: String? = null
        var hotelIndexPathSet = false
        var htmlPathList: List<String>? = null
        var htmlPathListSet = false
        var version: Int? = null
        while (reader.hasNext()) {
            // Returns the key's index in options, or -1 for any other name; if a key repeats, the
            // later value overwrites the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // For example {"enable": null} raises a JsonDataException naming the field,
                    // instead of keeping the default.
                    val value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enable", "enable", reader)
                    enable = value
                }
                1 -> {
                    errorVersions = nullableListOfStringAdapter.fromJson(reader)
                    errorVersionsSet = true
                }
                2 -> {
                    fileList = nullableListOfStringAdapter.fromJson(reader)
                    fileListSet = true
                }
                3 -> {
                    homeIndexPath = nullableStringAdapter.fromJson(reader)
                    homeIndexPathSet = true
                }
                4 -> {
                    hotelIndexPath = nullableStringAdapter.fromJson(reader)
                    hotelIndexPathSet = true
                }
                5 -> {
                    htmlPathList = nullableListOfStringAdapter.fromJson(reader)
                    htmlPathListSet = true
                }
                6 -> {
                    val value = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                    version = value
                }
            }
        }
        reader.endObject()

        // The model is built with its no-argument constructor so that its own defaults fill every
        // field the JSON left out.
        val result = NativeFileNamesModel()

        // With no "enable" key the value stays null here and the default is kept.
        result.enable = enable ?: result.enable
        result.errorVersions = if (!errorVersionsSet) result.errorVersions else errorVersions
        result.fileList = if (!fileListSet) result.fileList else fileList
        result.homeIndexPath = if (!homeIndexPathSet) result.homeIndexPath else homeIndexPath
        result.hotelIndexPath = if (!hotelIndexPathSet) result.hotelIndexPath else hotelIndexPath
        result.htmlPathList = if (!htmlPathListSet) result.htmlPathList else htmlPathList
        result.version = version ?: result.version

        return result
    }

    override fun toJson(writer: JsonWriter, value: NativeFileNamesModel?) {
        if (value == null) {
            // This adapter does not accept a null model; callers that may pass null must wrap it
            // with nullSafe().
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("enable")
            intAdapter.toJson(writer, value.enable)
            writer.name("errorVersions")
            // Nullable fields go to their adapters unchanged, so whether a null is written out
            // depends on the writer's serializeNulls setting.
            nullableListOfStringAdapter.toJson(writer, value.errorVersions)
            writer.name("fileList")
            nullableListOfStringAdapter.toJson(writer, value.fileList)
            writer.name("homeIndexPath")
            nullableStringAdapter.toJson(writer, value.homeIndexPath)
            writer.name("hotelIndexPath")
            nullableStringAdapter.toJson(writer, value.hotelIndexPath)
            writer.name("htmlPathList")
            nullableListOfStringAdapter.toJson(writer, value.htmlPathList)
            writer.name("version")
            intAdapter.toJson(writer, value.version)
            writer.endObject()
        }
    }
}
