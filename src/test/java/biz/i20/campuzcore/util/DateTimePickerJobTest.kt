/*
 * Walks the new-meeting form's start field through two dialogs: a date dialog showing the current
 * year, then a time dialog. After both, the field reads today's date followed by the hour and
 * minute the time dialog showed. Values are read from the screen text after the dialog marker.
 */
package biz.i20.campuzcore.util

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost
import standin.start.signInAsMember
import java.time.LocalDate
import java.time.format.DateTimeFormatter

// The new-meeting form (directory seed): its start asks for a day, then for a time.
@RunWith(RobolectricTestRunner::class)
class DateTimePickerJobTest {

    /**
     * launch() is chained at construction, so the app is already running when the test body
     * starts.
     */
    private val host = AppHost().launch()

    @After
    fun stop() = host.stop()

    @Test
    fun theDateDialogThenTheTimeDialogSetTheMeetingsStart() {
        // The start field is tapped by today's date in dd.MM.yyyy form, so the run must not cross
        // midnight between here and the final check.
        val today = DateTimeFormatter.ofPattern("dd.MM.yyyy").format(LocalDate.now())
        host.signInAsMember("olga@example.org")
        listOf("tap @nav_btn", "wait", "tap New meeting", "tap $today").forEach(host::step)
        // Only text after the dialog marker is checked, so labels on the form underneath cannot
        // satisfy the match.
        val date = host.screen().substringAfter("== dialog")
        assertTrue(date, "@mdtp_date_picker_year \"${LocalDate.now().year}\"" in date && "@mdtp_ok \"OK\"" in date)
        host.step("tap @mdtp_ok")
        val time = host.screen().substringAfter("== dialog")
        assertTrue(time, "@mdtp_hours" in time && "@mdtp_minutes" in time)
        // The preset hour and minute are captured as displayed, so the final check needs no clock
        // reading of its own. !! fails the test if a pattern is absent.
        val hour = Regex("@mdtp_hours \"(\\d+)\"").find(time)!!.groupValues[1]
        val minute = Regex("@mdtp_minutes \"(\\d+)\"").find(time)!!.groupValues[1]
        host.step("tap @mdtp_ok")
        // After the second OK, no dialog remains and the field must read the date, a space, then
        // hour:minute.
        assertTrue(host.screen(), "== dialog" !in host.screen() && "\"$today $hour:$minute\"" in host.screen())
    }
}
