/*
 * Binds a synopsis row by writing the title, the hashtag text and the formatted creation date
 * straight into the views, while the like presenter goes through an observable field.
 */
package biz.i20.campuzcore.synopsis.holder

import androidx.databinding.ObservableField
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.SynopsisDateBinding
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.util.likes.LikePresenter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * View holder for synopsis item showing its title, hashtags and creation date
 */
class SynopsisDateHolder(private val component: BaseComponent, binding: SynopsisDateBinding) : BindingViewHolder<Synopsis, SynopsisDateBinding>(binding) {

    companion object {
        /**
         * Built once per class from a pattern in the app-wide string resources, so all holders
         * share one formatter that uses the default locale.
         */
        private val createDateFormat = SimpleDateFormat(appContext().resources.getString(StringRes.synopsis_create_date_format))
    }

    private fun formatCreatedDate(synopsis: Synopsis): String {
        // created is in seconds, so a value of 60 becomes 60000 ms before formatting.
        val createdDate = TimeUnit.SECONDS.toMillis(synopsis.created)
        return createDateFormat.format(Date(createdDate))
    }

    // Returns fixed hashtags regardless of the synopsis
    private fun buildHashtags(synopsis: Synopsis): String {
        return "#хештегивбудущем #цех"
    }

    val events = ObservableField<LikePresenter>()


    override fun onBindModel(model: Synopsis) {
        super.onBindModel(model)
        binding.title.text = model.title
        binding.hashtags.text = buildHashtags(model)
        binding.createdDate.text = formatCreatedDate(model)
        // A new presenter is created on every bind so like actions work on the current model, not
        // on the synopsis this row showed before.
        events.set(LikePresenter(component, model))
    }
}
