/*
 * Renders and edits the send-time option of the push workshop, where a send-now checkbox can be
 * switched off to reveal a date row that opens a date-time picker. showPush seeds the local state
 * from the push on its first call only, then on every call repaints the checkbox, the summary
 * text, the row visibility and the text colour. User actions change curDateTime, savedDateTime and
 * isChecked and then report through onOptionSave, and onPushSaved later writes the chosen moment
 * back into the push. bind must run before showPush, because showPush and disableIfNotEditable
 * read binding.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.options.items

import android.view.View
import androidx.core.content.ContextCompat
import app.subscription.addToWithTag
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.campuzcore.databinding.RecordBinding
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushSummaryFormatter
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushWorkshopComponent
import biz.i20.campuzcore.ng.engine.component.pushworkshop.option.PushOptionBase
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.util.TimePickUtils
import org.threeten.bp.LocalDateTime
import timber.log.Timber

class DateTimeOption(
    parent: PushWorkshopComponent,
    onOptionSave: (PushOptionBase) -> Unit
) : PushOptionBase(parent, onOptionSave) {
    /**
     * Set only by bind; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var binding: RecordBinding

    val titleRes = R.string.date_and_time_of_send

    val iconRes = R.drawable.ic_push_workshop_option_date

    /**
     * Moment the option currently stands for; null means no fixed date, which picks the grey text
     * colour and makes the picker open at now.
     */
    private var curDateTime: LocalDateTime? = null

    /**
     * Last explicitly chosen moment, kept so that unchecking send-now restores it instead of
     * leaving the current time.
     */
    private var savedDateTime: LocalDateTime? = null

    private var isChecked: Boolean = true

    /**
     * Guards the one-time seeding in showPush, so that repeated showPush calls do not overwrite
     * what the user has changed since.
     */
    private var isFirstBind = true

    override fun onPushSaved(push: PushDetailed) {
        // Checked stamps the moment of saving rather than clearing the date; unchecked writes
        // curDateTime, which stays null if nothing was ever picked.
        push.setFixedDate(if (isChecked) LocalDateTime.now() else curDateTime)
    }

    fun bind(b: RecordBinding) {
        binding = b
        b.setOption(this)
        b.optionBody.setOption(this)
        b.optionBody.title.setText(titleRes)
        b.optionBody.icon.setImageResource(iconRes)

        b.optionBody.root.setOnClickListener { onPickDateClick(it) }
        b.sendNowCheck.setOnClickListener { onCheckedClick(b, it) }
    }

    override fun showPush(push: PushDetailed) {
        if (isFirstBind) {
            // Mode.CREATE presets the send time to the current moment
            if (parent.mode == PushWorkshopComponent.Mode.CREATE) {
                push.setFixedDate(LocalDateTime.now())
            }
            isFirstBind = false
            val fixedDateTime = push.fixedDateTime
            curDateTime = fixedDateTime
            // A push without a fixed date means "send now". In Mode.CREATE the date was just preset, so
            // the box starts unchecked.
            isChecked = fixedDateTime == null
            // Seeds the restore value from the push, so unchecking before any pick brings back the
            // push's own date.
            savedDateTime = fixedDateTime
            disableIfNotEditable()
        }

        binding.sendNowCheck.isChecked = isChecked
        binding.optionBody.value.text = PushSummaryFormatter.formatScheduledTime(push)
        // The date row is shown only when send-now is off.
        binding.optionBody.root.setVisibleOrGone(!isChecked)

        // The value text is grey while no moment is set and uses the blue selector once one is.
        val colorList = ContextCompat.getColorStateList(
            appContext(),
            if (curDateTime == null) R.color.text_dark_secondary else R.color.saas_blue_selector
        )

        binding.optionBody.value.setTextColor(colorList)

    }

    /**
     * Applied once, on the first showPush, to both the checkbox and the date row, so a read-only
     * push cannot be changed through either.
     */
    private fun disableIfNotEditable() {
        if (parent.isReadOnly) {
            binding.sendNowCheck.isClickable = false
            binding.sendNowCheck.isEnabled = false
            binding.optionBody.root.isEnabled = false
            binding.optionBody.root.isClickable = false
        }
    }

    private fun onDateTimeSet(v: LocalDateTime) {
        curDateTime = v
        savedDateTime = v
        onOptionSave(this)
    }

    /**
     * Checking replaces curDateTime with now; unchecking restores savedDateTime. Example: the user
     * picks 18:00, checks the box (curDateTime becomes now), then unchecks it (curDateTime returns
     * to 18:00).
     */
    private fun onCheckChanged(x: Boolean) {
        isChecked = x
        curDateTime = if (x) LocalDateTime.now() else savedDateTime
        onOptionSave(this)
    }

    private fun showDateTimePicker() {
        val ctx = parent.getCurrentActivity()
        // The picker starts at curDateTime, or now when none is set; picker errors are only
        // logged, and the subscription is registered with the parent under the tag "datetime".
        TimePickUtils
            .pickDateTime(ctx, curDateTime ?: LocalDateTime.now())
            .subscribe(this::onDateTimeSet, Timber::e)
            .addToWithTag("datetime", parent)
    }

    private fun onPickDateClick(it: View) {
        showDateTimePicker()
    }

    private fun onCheckedClick(b: RecordBinding, it: View) {
        // The new state is read from the widget itself, so the model follows what the checkbox
        // shows.
        onCheckChanged(b.sendNowCheck.isChecked)
    }
}
