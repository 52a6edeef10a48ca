/*
 * View holder for the news date/comment/like row. The factory inflates the layout and finds its
 * three views. The init block forwards clicks to replaceable callbacks. bind writes a view model
 * to the views.
 */
package biz.i20.campuzcore.news.datecomment

import app.ui.base.ViewHolderFactory
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.paging.getCommentsText
import biz.i20.campuzcore.paging.setCountAndChecked
import biz.i20.campuzcore.view.AlertViewHolder
import app.view.setVisibleOrGone
import app.view.setVisibleOrInvisible
import org.threeten.bp.format.DateTimeFormatter

class NewsDateCommentLikeView(
    root: View,
    private val dateView: TextView,
    private val commentsView: TextView,
    val likesView: CheckBox
) : AlertViewHolder(root) {

    /**
     * Both callbacks default to no-ops until a presenter sets them.
     */
    var onCommentsClick: () -> Unit = {}
    var onLikeClick: (Boolean) -> Unit = {}

    init {
        commentsView.setOnClickListener { onCommentsClick() }
        // A CheckBox toggles before its click listener runs, so this passes the new checked state.
        likesView.setOnClickListener { onLikeClick(likesView.isChecked) }
    }

    fun bind(vm: NewsDateCommentAndLikeVm) {
        val context = this.context

        likesView.isClickable = vm.likesAreVisible
        likesView.isEnabled = vm.likesAreVisible
        // Disallowed likes stay invisible and disabled but keep their space. Hidden comments are
        // GONE and take no space.
        likesView.setVisibleOrInvisible(vm.likesAreVisible)
        commentsView.setVisibleOrGone(vm.commentsAreVisible)
        commentsView.text = getCommentsText(context, vm.commentsAmount)

        setCountAndChecked(likesView, vm.likesAmount, vm.liked)

        dateView.text = vm.date
    }

    companion object Factory : ViewHolderFactory<NewsDateCommentLikeView>() {

        /**
         * Day without padding and full month name, with no year.
         */
        val DATE_FORMAT: DateTimeFormatter = DateTimeFormatter.ofPattern("d MMMM")

        override fun bindView(view: View) = NewsDateCommentLikeView(
            view,
            view.findViewById(R.id.date),
            view.findViewById(R.id.comments),
            view.findViewById(R.id.likes)
        )

        override fun inflateView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx)
                .inflate(R.layout.partial_news_date_comment_like, group, false)
        }
    }
}
