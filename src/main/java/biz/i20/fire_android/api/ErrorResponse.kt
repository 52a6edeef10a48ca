/*
 * Models the error part of a JSON API response read by Gson. The response holds an optional body,
 * and the body carries either a plain message or a nested detail with a code, a message and info
 * lines. The body's accessors pick whichever text is present and render it through HTML parsing.
 * The detail can travel through a Parcel.
 */
package biz.i20.fire_android.api

import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import com.google.gson.annotations.SerializedName

open class ErrorResponse {

    /**
     * Null when the JSON has no "error" key.
     */
    @SerializedName("error")
    private var error: ErrorBody? = null

    fun getError(): ErrorBody? {
        return this.error
    }

    fun setError(error: ErrorBody?) {
        this.error = error
    }


    /**
     * Both fields are optional in JSON, so any mix of body message and detail can occur.
     */
    class ErrorBody (
        @SerializedName("error")
        private var error: ErrorDetail?=null,
        @SerializedName("message")
        private var message: String = ""
    ) {

        /**
         * Stores the code and message in a detail with empty info and leaves the body's own
         * message empty, so getHtmlMessage falls through to the detail's text.
         */
        constructor(code: Int, message: String) : this(ErrorDetail(code, message))

        /**
         * Returns -1 when there is no detail at all, which is distinct from a detail whose code
         * defaulted to 0.
         */
        fun getCode() = error?.getCode() ?: -1

        // Falls back to the joined info lines when the message is blank
        fun getMessage() =
            (getHtmlMessage()
                .takeIf {
                    // Blankness is tested on the parsed HTML text. For example, an empty body
                    // message, an empty detail message and info ["a","b"] produce "a\nb".
                    it.isNotBlank()
                } ?: (error?.getInfo() ?: emptyList())
                .joinToString(separator = "\n")).toString()

        /**
         * Order of preference is the body message, then the detail message, then an empty string.
         * The chosen text is parsed as HTML, so tags become styling and entities are decoded.
         */
        fun getHtmlMessage(): CharSequence {
            val message = if (message.isNotEmpty()) message else  error?.getMessage() ?: ""
            return Html.fromHtml(message)
        }

        class ErrorDetail(
            @SerializedName("code")
            private val code: Int = 0,
            @SerializedName("message")
            private val message: String = "",
            @SerializedName("info")
            private var info: List<String> = arrayListOf()
        ): Parcelable {

            fun getCode(): Int {
                return this.code
            }

            fun getInfo(): List<String> {
                return info
            }

            fun getMessage(): String {
                return this.message
            }

            override fun describeContents() = 0

            /**
             * The write order (code, message, info) must match the read order in createFromParcel,
             * or the fields come back shifted.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeInt(this.code)
                out.writeString(this.message)
                out.writeStringList(this.info)
            }

            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<ErrorDetail> = object : Parcelable.Creator<ErrorDetail> {
                    override fun createFromParcel(parcel: Parcel): ErrorDetail {
                        // The assertions throw on a null string or list in the parcel;
                        // writeToParcel writes neither, since both fields are non-null.
                        return ErrorDetail(
                            code = parcel.readInt(),
                            message = parcel.readString()!!,
                            info = parcel.createStringArrayList()!!)
                    }

                    override fun newArray(size: Int): Array<ErrorDetail?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }

}
