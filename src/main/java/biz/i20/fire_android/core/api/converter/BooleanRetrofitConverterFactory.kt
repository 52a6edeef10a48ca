package biz.i20.fire_android.core.api.converter

import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Writes Boolean path and query values as "true"/"false" for the fire module's requests.
 */
class BooleanRetrofitConverterFactory : Converter.Factory() {
    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        if (type != Boolean::class.javaPrimitiveType && type != java.lang.Boolean::class.java) return null
        return Converter<Boolean, String> { value -> if (value) "true" else "false" }
    }
}
