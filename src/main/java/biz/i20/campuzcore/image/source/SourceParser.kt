/*
 * Turns a JSON string back into an image source by checking its "type" field against each known
 * parser's tag.
 */
package biz.i20.campuzcore.image.source

import biz.i20.campuzcore.util.ZalveroUtils
import com.google.gson.JsonObject

/**
 * Parses a class from json string.
 */
open class SourceParser<T : ImageSource2>(private val type : String,
                                          private val targetClass : Class<T>) {

    companion object {
        /**
         * Parse the given json string.
         */
        fun parse(json : String) : ImageSource2? {
            // Portrait is tried before url, and the first parser whose tag matches wins. Null is
            // returned when no tag matches.
            return sequenceOf(PortraitSource, UrlSource).mapNotNull {
                it.parse(json)
            }.firstOrNull()
        }
    }

    fun parse(json : String) : T? {
        val gson = ZalveroUtils.gson
        val root = gson.fromJson(json, JsonObject::class.java)
        // A missing or different type gives null rather than a partly filled object.
        return if(root.get("type")?.asString == type) {
            gson.fromJson(root, targetClass)
        } else {
            null
        }
    }

    /**
     * Type of this image source.
     */
    fun getType() = type
}
