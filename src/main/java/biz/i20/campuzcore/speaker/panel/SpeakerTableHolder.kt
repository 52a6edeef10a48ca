/*
 * Renders grouped users into a vertical LinearLayout. For each relation type it emits a subtitle,
 * titled through SpeakerDetailSection.formatTitle, and then one contact row per user, paired with
 * that user's speaker info looked up by id. All rows are bound and replace the table's previous
 * children. The holder's view is hidden when no rows result. HolderFactory builds the layout with
 * a divider drawable between rows and wraps it in the holder.
 */
package biz.i20.campuzcore.speaker.panel

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.AlertViewHolder
import biz.i20.campuzcore.profile.edit.BindingAdapterItem
import biz.i20.campuzcore.contact.ContactItem
import biz.i20.campuzcore.contact.SubtitleItem
import biz.i20.data.database.entity.EntityNode
import app.view.setVisibleOrGone
import app.ui.base.ViewHolderFactory
import ui.viewext.addViews

class SpeakerTableHolder(root: View, val table: LinearLayout) : AlertViewHolder(root) {

    fun render(
        activity: Activity,
        users: Map<String, List<EntityNode>>,
        speakerInfos: Map<Int, EntityNode>) {

        // Every relation type yields a subtitle row followed by one row per contact.
       val views =  users.asSequence().flatMap { (relType, contacts) ->

            val title =
                SpeakerDetailSection.formatTitle(relType, contacts)


            (listOf<BindingAdapterItem<*>>(SubtitleItem(title)) + contacts.map {
                // speakerInfos[it.id] is null when no info has that id, and Contact.create
                // receives that null.
                ContactItem(
                    activity,
                    ContactItem.Contact.create(it, speakerInfos[it.id]))
            }).asSequence()
        }.mapNotNull {
            when(it){
                is ContactItem -> it.createViewHolder(table).also {
                        holder -> it.bind(holder, ArrayList())
                }.binding.root
                is SubtitleItem -> it.createViewHolder(table).also {
                holder -> it.bind(holder, ArrayList())
            }.binding.root
                else -> null
            }
        }.toList()

        // The new views are built before the old ones are cleared, so a re-render replaces rows
        // rather than appending to them.
        table.removeAllViews()
        table.addViews(views)

        // A relation type with no contacts still adds its subtitle row, so views is empty only
        // when the users map is empty; for example, an empty map hides the view.
        view?.setVisibleOrGone(views.isNotEmpty())
    }

    companion object HolderFactory : ViewHolderFactory<SpeakerTableHolder>() {

        override fun createView(ctx: Context, group: ViewGroup?): View {

            return LinearLayout(ctx).also {
                it.orientation = LinearLayout.VERTICAL
                it.layoutParams = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)

                it.dividerDrawable = ContextCompat.getDrawable(ctx, R.drawable.divider_8dp)
                // SHOW_DIVIDER_MIDDLE draws dividers only between children, not before the first
                // or after the last.
                it.showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            }
        }

        /**
         * The cast relies on v being the LinearLayout from createView, so the root and the table
         * are the same view.
         */
        override fun createHolder(v: View) =
            SpeakerTableHolder(v, v as LinearLayout)
    }

}
