/*
 * Binds a synopsis row with its title, relative creation time and stats flag, plus a popup menu
 * for sharing and deleting. onBindModel must run before showMenu, because it stores the lateinit
 * synopsis and the share link that the menu actions use. Deletion is reported to the caller
 * through onSynopsisDeleted with the synopsis uuid.
 */
package biz.i20.campuzcore.synopsis.holder

import android.view.View
import androidx.databinding.ObservableField
import biz.i20.campuzcore.R.attr as AttrRes
import biz.i20.campuzcore.BR
import biz.i20.campuzcore.R.color as ColorRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.databinding.SynopsisMenuBinding
import biz.i20.campuzcore.model.content.Synopsis
import biz.i20.campuzcore.auth.session.NetworkClock
import biz.i20.campuzcore.ui.binding.observable.BindableField
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.util.ZalveroUtils2 as AppUtils
import biz.i20.campuzcore.util.likes.LikePresenter
import biz.i20.campuzcore.util.PopupMenuHelper
import app.view.setTextOrGone
import org.ocpsoft.prettytime.PrettyTime
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * View holder for synopsis item with a popup menu for sharing and deleting it
 */
class SynopsisMenuHolder(private val component: BaseComponent, binding: SynopsisMenuBinding, private val onSynopsisDeleted: (String)->Unit) : BindingViewHolder<Synopsis, SynopsisMenuBinding>(binding) {

    private lateinit var synopsis: Synopsis

    private lateinit var shareUrl: String


    private fun formatTimeAgo(synopsis: Synopsis): String {
        val offset = NetworkClock.trueTimeMillis - Date().time
        // Subtracting the network-minus-device offset from the creation time makes the elapsed
        // time match the network clock; a new PrettyTime is built on each call, and a null result
        // becomes an empty string.
        return PrettyTime(Locale.getDefault()).format(Date(TimeUnit.SECONDS.toMillis(synopsis.created) - offset)) ?: ""
    }

    companion object {

        /**
         * Resolved once from the theme and then kept for every holder; null means it has not been
         * resolved yet.
         */
        private var selectableBackground: Int? = null

    }

    private fun onDeleteClick() {
        onSynopsisDeleted(synopsisId)
    }

    /**
     * This stays empty until the first bind, so a delete before binding reports an empty id.
     */
    private var synopsisId: String = ""

    val visibility = BindableField(View.VISIBLE)

    val clicks = ObservableField<LikePresenter>()

    val stats = BooleanField()

    override fun onBindModel(model: Synopsis) {

        binding.setHolder(this)

        this.synopsis = model
        clicks.set(LikePresenter(component, model))
        // The holder is also bound as viewModel, so layout expressions that read either variable
        // see this instance.
        binding.setVariable(BR.viewModel, this)
        this.synopsisId = model.uuid
        if (model.isDisabled) {
            binding.root.setBackgroundResource(ColorRes.light_gray)
        } else {
            // The theme's selectable background is resolved once and shared by all holders
            if (selectableBackground == null) {
                val attrs = intArrayOf(AttrRes.selectableItemBackground)
                val array = binding.root
                        .context
                        .obtainStyledAttributes(attrs)
                // getResourceId returns 0 when the theme lacks the attribute, and a 0 resource
                // clears the background; the TypedArray is recycled right after it is read.
                selectableBackground = array.getResourceId(0, 0)
                array.recycle()
            }
            val background = selectableBackground
            if (background != null) {
                binding.root.setBackgroundResource(background)
            }
        }
        // If the links object or its share link is missing, onShareClick gets an empty string.
        shareUrl = model.links?.share ?: ""
        stats.set(model.hasStats)
        binding.title.setTextOrGone(model.title)
        binding.createdDate.setTextOrGone(formatTimeAgo(model))

    }

    fun showMenu() {
        PopupMenuHelper.showPopupMenu(binding.actionMore,
                synopsis,
                this::onShareClick,
                this::onDeleteClick)
    }

    fun onShareClick() {
        AppUtils.shareText(component.activity, shareUrl)
    }
}
