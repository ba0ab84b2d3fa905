/*
 * Turns a JSON object into a UserMemberInfoResponse and back, using eleven named fields. Reading
 * matches each key against a fixed options table and decodes its value with one of three shared
 * nullable adapters, for strings, ints and shorts. It also records which keys appeared and skips
 * unknown ones. Once the object closes, a fresh UserMemberInfoResponse is built, and only the keys
 * that appeared overwrite its defaults. Writing emits every field in one fixed order, whether or
 * not its value is null.
 */
package com.lanvelor.mobiletour.base.foundation.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

internal class UserMemberInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserMemberInfoResponse>() {
    /**
     * Each name's position here is the index that selectName returns, so the when branches in
     * fromJson depend on this order; adding or reordering a name means renumbering those branches
     * to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("benefits", "curGradeMinExpValue",
            "expValue", "iconBigImgUrl", "iconSmallImgUrl", "isVip", "memberCenterUrl", "memberGrade",
            "memberGradeStr", "nextGradeMinExpValue", "toNextGradeExpValue")

    /**
     * This one adapter serves all six String fields, not only the field named in the last
     * argument.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "benefits")

    /**
     * The boxed Int type lets a JSON null decode to null instead of failing; this one adapter
     * serves all four Int fields.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "curGradeMinExpValue")

    /**
     * Only isVip is read as a boxed Short; a number outside the Short range makes the read fail
     * rather than wrap.
     */
    private val nullableShortAdapter: JsonAdapter<Short?> = moshi.adapter(Short::class.javaObjectType,
            emptySet(), "isVip")

    override fun fromJson(reader: JsonReader): UserMemberInfoResponse {
        reader.beginObject()
        var benefits: String? = null
        // Each _set flag tells an absent key apart from a key sent as null: both leave the local
        // value null, but only a key that was present replaces the default later.
        var benefits_set = false
        var curGradeMinExpValue: Int? = null
        var curGradeMinExpValue_set = false
        var expValue: String? = null
        var expValue_set = false
        var iconBigImgUrl: String? = null
        var iconBigImgUrl_set = false
        var iconSmallImgUrl: String? = null
        var iconSmallImgUrl_set = false
        var isVip: Short? = null
        var isVip_set = false
        var memberCenterUrl: String? = null
        var memberCenterUrl_set = false
        var memberGrade: Int? = null
        var memberGrade_set = false
        var memberGradeStr: String? = null
        var memberGradeStr_set = false
        var nextGradeMinExpValue: Int? = null
        var nextGradeMinExpValue_set = false
        var toNextGradeExpValue: Int? = null
        var toNextGradeExpValue_set = false
        // A key repeated inside the object is decoded each time, and the last value wins.
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    benefits = this.nullableStringAdapter.fromJson(reader)
                    benefits_set = true
                }
                1 -> {
                    curGradeMinExpValue = this.nullableIntAdapter.fromJson(reader)
                    curGradeMinExpValue_set = true
                }
                2 -> {
                    expValue = this.nullableStringAdapter.fromJson(reader)
                    expValue_set = true
                }
                3 -> {
                    iconBigImgUrl = this.nullableStringAdapter.fromJson(reader)
                    iconBigImgUrl_set = true
                }
                4 -> {
                    iconSmallImgUrl = this.nullableStringAdapter.fromJson(reader)
                    iconSmallImgUrl_set = true
                }
                5 -> {
                    isVip = this.nullableShortAdapter.fromJson(reader)
                    isVip_set = true
                }
                6 -> {
                    memberCenterUrl = this.nullableStringAdapter.fromJson(reader)
                    memberCenterUrl_set = true
                }
                7 -> {
                    memberGrade = this.nullableIntAdapter.fromJson(reader)
                    memberGrade_set = true
                }
                8 -> {
                    memberGradeStr = this.nullableStringAdapter.fromJson(reader)
                    memberGradeStr_set = true
                }
                9 -> {
                    nextGradeMinExpValue = this.nullableIntAdapter.fromJson(reader)
                    nextGradeMinExpValue_set = true
                }
                10 -> {
                    toNextGradeExpValue = this.nullableIntAdapter.fromJson(reader)
                    toNextGradeExpValue_set = true
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The result is built only after the closing brace is consumed, so a truncated object
        // throws before any instance is returned.
        reader.endObject()
        // Starting from a default-constructed object keeps whatever defaults
        // UserMemberInfoResponse assigns to keys missing from the JSON; for example {"isVip":null}
        // sets isVip to null, while {} leaves isVip at its default.
        val result = UserMemberInfoResponse()
        result.benefits = if (benefits_set) benefits else result.benefits
        result.curGradeMinExpValue =
            if (curGradeMinExpValue_set) curGradeMinExpValue else result.curGradeMinExpValue
        result.expValue = if (expValue_set) expValue else result.expValue
        result.iconBigImgUrl =
            if (iconBigImgUrl_set) iconBigImgUrl else result.iconBigImgUrl
        result.iconSmallImgUrl =
            if (iconSmallImgUrl_set) iconSmallImgUrl else result.iconSmallImgUrl
        result.isVip = if (isVip_set) isVip else result.isVip
        result.memberCenterUrl =
            if (memberCenterUrl_set) memberCenterUrl else result.memberCenterUrl
        result.memberGrade = if (memberGrade_set) memberGrade else result.memberGrade
        result.memberGradeStr =
            if (memberGradeStr_set) memberGradeStr else result.memberGradeStr
        result.nextGradeMinExpValue =
            if (nextGradeMinExpValue_set) nextGradeMinExpValue else result.nextGradeMinExpValue
        result.toNextGradeExpValue =
            if (toNextGradeExpValue_set) toNextGradeExpValue else result.toNextGradeExpValue
        return result
    }

    override fun toJson(writer: JsonWriter, value: UserMemberInfoResponse?) {
        // Null is accepted only when this adapter is wrapped by nullSafe, which handles null
        // before this method is reached.
        if (value == null) {
            throw NullPointerException("value was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every field is written, including nulls; whether a null field shows up in the output
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("benefits")
        this.nullableStringAdapter.toJson(writer, value.benefits)
        writer.name("curGradeMinExpValue")
        this.nullableIntAdapter.toJson(writer, value.curGradeMinExpValue)
        writer.name("expValue")
        this.nullableStringAdapter.toJson(writer, value.expValue)
        writer.name("iconBigImgUrl")
        this.nullableStringAdapter.toJson(writer, value.iconBigImgUrl)
        writer.name("iconSmallImgUrl")
        this.nullableStringAdapter.toJson(writer, value.iconSmallImgUrl)
        writer.name("isVip")
        this.nullableShortAdapter.toJson(writer, value.isVip)
        writer.name("memberCenterUrl")
        this.nullableStringAdapter.toJson(writer, value.memberCenterUrl)
        writer.name("memberGrade")
        this.nullableIntAdapter.toJson(writer, value.memberGrade)
        writer.name("memberGradeStr")
        this.nullableStringAdapter.toJson(writer, value.memberGradeStr)
        writer.name("nextGradeMinExpValue")
        this.nullableIntAdapter.toJson(writer, value.nextGradeMinExpValue)
        writer.name("toNextGradeExpValue")
        this.nullableIntAdapter.toJson(writer, value.toNextGradeExpValue)
        writer.endObject()
    }

    /**
     * Builds a fixed description that names the target type; the 44 only presizes the builder.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UserMemberInfoResponse").append(')')
    }
}
