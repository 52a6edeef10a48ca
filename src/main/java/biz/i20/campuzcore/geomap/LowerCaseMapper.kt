/*
 * Lowercases each string using the default locale, for use as an Rx mapper.
 */
package biz.i20.campuzcore.geomap

import io.reactivex.functions.Function
import java.util.Locale

object LowerCaseMapper : Function<String, String> {
    override fun apply(t: String): String = t.lowercase(Locale.getDefault())
}
