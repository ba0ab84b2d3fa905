/*
 * Reads a CardInfo from a JSON object one key at a time with a streaming reader, filling a new
 * CardInfo and throwing away the value of any key it does not know. The five numeric fields go
 * through two helpers, one for Int and one for Long, so that a bad token costs only that field.
 */
package com.lanvelor.mobiletour.bus.bean

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**CardInfo 的 Json 解析器，数字字段解析失败时跳过并取 0；不支持序列化*/
class CardInfoJsonAdapter : TypeAdapter<CardInfo>() {

    override fun write(out: JsonWriter?, value: CardInfo?) {}

    /**
     * A key that is missing leaves that CardInfo default in place. A repeated key overwrites the
     * earlier value, because each branch only assigns.
     */
    override fun read(jr: JsonReader): CardInfo {
        val bean = CardInfo()
        jr.beginObject()
        while (jr.hasNext()) {
            val key = jr.nextName()
            when (key) {
                "cardNo" -> bean.cardNo = jr.nextString()
                "cardData" -> bean.cardData = jr.nextString()
                "cardStatus" -> bean.cardStatus = handleInt(jr)
                "codeStatus" -> bean.codeStatus = handleInt(jr)
                "xmUserId" -> bean.xmUserId = jr.nextString()
                "updateTime" -> bean.updateTime = handleLong(jr)
                "createTime" -> bean.createTime = handleLong(jr)
                else -> jr.skipValue()
            }
        }
        jr.endObject()
        return bean
    }

    @Suppress("SameParameterValue")
    private fun handleInt(reader: JsonReader): Int {
        return try {
            reader.nextInt()
        } catch (ignore: Exception) {
            // skipValue moves past the token that nextInt could not read, so the next nextName in
            // read starts at the following key. For example, "cardStatus":"abc" becomes 0 and
            // parsing goes on.
            reader.skipValue()
            0
        }
    }

    private fun handleLong(reader: JsonReader): Long {
        return try {
            reader.nextLong()
        } catch (ignore: Exception) {
            // The Long path has the same rule, so a bad updateTime or createTime becomes 0L.
            reader.skipValue()
            0L
        }
    }

}
