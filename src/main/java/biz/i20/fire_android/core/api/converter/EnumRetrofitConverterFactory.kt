package biz.i20.fire_android.core.api.converter

import com.google.gson.annotations.SerializedName
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/**
 * Writes enum path and query values by their @SerializedName, as Gson writes them in bodies;
 * a constant without one goes by its name.
 */
class EnumRetrofitConverterFactory : Converter.Factory() {
    override fun stringConverter(
        type: Type,
        annotations: Array<out Annotation>,
        retrofit: Retrofit
    ): Converter<*, String>? {
        if (type !is Class<*> || !type.isEnum) return null
        return Converter<Enum<*>, String> { value ->
            type.getField(value.name).getAnnotation(SerializedName::class.java)?.value ?: value.name
        }
    }
}
