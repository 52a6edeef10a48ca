/*
 * Builds a themed date picker dialog that opens on a given LocalDate and reports the chosen day
 * back as a LocalDate.
 */
package biz.i20.campuzcore.ui.field.date

import biz.i20.campuzcore.theme.ThemeManager
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import java.util.TimeZone
import org.threeten.bp.DateTimeUtils
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime

object DatePickerFactory {

    fun createDialog(initialDate: LocalDate, onDateSelected: (LocalDate) -> Unit): DatePickerDialog {
        // The picker takes a Calendar rather than a LocalDate, so the date is first turned into
        // midnight in the system zone.
        val local = ZonedDateTime.of(initialDate, LocalTime.MIDNIGHT, ZoneId.systemDefault())
        val cal = DateTimeUtils.toGregorianCalendar(local)
        cal.timeZone = TimeZone.getDefault()
        val dlg = DatePickerDialog.newInstance(
                { _, year, monthOfYear, dayOfMonth ->
                    // The picker counts months from zero
                    val month = monthOfYear + 1
                    // For example, day 5 of March arrives as monthOfYear 2, so month is 3 and the
                    // result is LocalDate.of(year, 3, 5).
                    onDateSelected(LocalDate.of(year, month, dayOfMonth))
                },
                cal
        )
        // The year list opens first, and the accent uses the current theme's default tint colour.
        dlg.showYearPickerFirst(true)
        dlg.setAccentColor(ThemeManager.getCurrent().getColorValue(ThemeManager.ThemeColorKey.ELEMENT_DEFAULT_TINT_COLOR))
        dlg.setVersion(DatePickerDialog.Version.VERSION_2)
        return dlg
    }

}
