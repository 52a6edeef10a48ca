package biz.i20.campuzcore.util

import com.google.gson.JsonObject

/**
 * Json element needs to be from a zalvero entity
 */
fun JsonObject.getIdOrNull(): Int? = get("id")?.asInt;

/**
 * A missing "id" becomes 0, so 0 can't be told apart from an absent id.
 */
fun JsonObject.getIdOrZero(): Int = this.getIdOrNull() ?: 0;

fun JsonObject.getTypeOrNull(): String? = get("type")?.asString
fun JsonObject.getTypeOrEmpty(): String = this.getTypeOrNull() ?: ""
