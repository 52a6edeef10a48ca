package biz.i20.data.network.response

import com.google.gson.annotations.SerializedName

/**
 * Базовая структура ответа на запросы
 *
 * Наличие поля error указывает на то, что при работе с запросам возникли некоторые ошибки, и необходимо
 * извлечь их из данного объекта
 */
open class Response(
        @SerializedName("error") val error: ErrorBody? = null
) {
    /**
     * Success only means no error object came back; payload fields may still be absent.
     */
    val isSuccessful
        get() = error == null
}
