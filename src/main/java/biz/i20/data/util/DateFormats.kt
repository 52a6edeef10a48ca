package biz.i20.data.util

import org.threeten.bp.LocalDate
import org.threeten.bp.format.DateTimeFormatter

object DateFormats {

    /** A date as the server takes it, "yyyy-MM-dd"; null stays null. */
    fun toServerDate(date: LocalDate?): String? = date?.format(DateTimeFormatter.ISO_LOCAL_DATE)

    /** A "yyyy-MM-dd" date from the server; null, blank or another form gives null. */
    fun fromServerDate(date: String?): LocalDate? =
        date?.takeIf { it.isNotBlank() }?.let { runCatching { LocalDate.parse(it, DateTimeFormatter.ISO_LOCAL_DATE) }.getOrNull() }
}
