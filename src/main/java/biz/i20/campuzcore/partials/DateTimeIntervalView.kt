/*
 * Shows an event's start and end as fixed date and time text, read from the component's dataStore
 * through EventWrapper. Nothing is editable here and nothing is reported back; the text is rebuilt
 * on each bind. createView must run first, since onBind writes into the lateinit binding it
 * creates.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.databinding.PartialDateTimeIntervalBinding
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.util.extensions.toZonedDateTime as toDateTime
import biz.i20.data.database.`object`.wrapper.EventWrapper
import org.threeten.bp.format.DateTimeFormatter

class DateTimeIntervalView(parentComponent: BaseObjectComponent) :
    BaseComponent(parentComponent) {

    private lateinit var binding: PartialDateTimeIntervalBinding

    override fun createView(ctx: Context, inflater: LayoutInflater, parent: ViewGroup?): View {
        binding = DataBindingUtil.inflate(inflater, LayoutIds.partial_date_time_interval, parent, false)
        val view = binding.root
        this.root = view
        return root
    }

    /**
     * Both instants are converted by the toDateTime extension before formatting, so start and end
     * share the same conversion.
     */
    override fun onBind(v: View) {
        super.onBind(v)
        val event = EventWrapper(dataStore)
        val dateStart = event.dateStart.toDateTime()
        val dateEnd = event.dateEnd.toDateTime()
        binding.start.date.text  = dateStart.format(DATE_FORMATTER)
        binding.start.time.text  = dateStart.format(TIME_FORMATTER)
        binding.end.date.text  = dateEnd.format(DATE_FORMATTER)
        binding.end.time.text  = dateEnd.format(TIME_FORMATTER)
    }

    companion object {
        /**
         * Built on first use. "eee" gives the short day-of-week text and "MMMM" the full month
         * name, both in the default locale.
         */
        private val DATE_FORMATTER: DateTimeFormatter by lazy {
            DateTimeFormatter.ofPattern("eee dd MMMM")
        }
        private val TIME_FORMATTER: DateTimeFormatter by lazy {
            // "HH" is the 0–23 hour of day, so 00:30 renders as "00:30", like the "HH" used in
            // DateIntervalSelect.
            DateTimeFormatter.ofPattern("HH:mm")
        }
    }

}
