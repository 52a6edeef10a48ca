/*
 * Binds one exhibit entity to a list row. A view model is built once per item from the entity, and
 * bindData fills the holder made by createViewHolder from it. createItemView inflates the row and
 * hides the favorite button unless bookmarks are active for exhibits. The destination is a note
 * action when the item sits in a note list screen, and an entity action everywhere else.
 */
package biz.i20.campuzcore.exhibit.list

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.favorites.BookmarkStatusEnum
import biz.i20.campuzcore.list.NoteListScreen
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.listitem.TagLayoutHelper
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.data.database.entity.Action
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.Exhibitor

class ExhibitListItem(obj: DataObject<*, *>, component: BaseComponent?) : ListItem(obj, component) {

    /**
     * Built in the constructor, so name, tags, place and favorite state are fixed when the item is
     * created, and later bindData calls reuse them.
     */
    private val vm = ListExhibitVm.create(Exhibitor(this.entity))

    override fun bindData(
        ctx: Context,
        parentHolder: BaseViewHolder,
        bundle: Bundle?,
        checked: Boolean
    ) {
        super.bindData(ctx, parentHolder, bundle, checked)
        setCheckedState(parentHolder, vm.favorite)

        // The cast relies on createViewHolder returning an ExhibitListHolder for this item.
        val holder = parentHolder as ExhibitListHolder
        val tags = vm.tags

        // Tags are null when the category flag is off. Any tag views left over from a recycled row
        // are removed here, and the container is hidden below.
        if (tags == null) {
            holder.termsAndTracks.removeAllViews()
        } else {
            TagLayoutHelper.populateTags(tags, holder.termsAndTracks)
        }

        holder.titleView.setTextOrGone(vm.name)
        holder.termsAndTracks.setVisibleOrGone(tags != null)
        holder.placeView.setTextOrGone(vm.placeName)
    }

    override val destination: Action? get() {
        return if (parentComponent is NoteListScreen) {
            ActionFactory.noteActionWithFlags(this.entity, true, false)
        } else {
            ActionFactory.entityAction(
                this.entity, getStringRes(StringRes.exhibit_title), "content"
            )
        }
    }

    override fun createViewHolder(v: View): BaseViewHolder = ExhibitListHolder(v)

    override fun createItemView(context: Context, parent: ViewGroup?): View {
        val view = LayoutInflater.from(context).inflate(
            LayoutIds.component_exhibit_list_item, parent, false
        )
        view.findViewById<CheckBox>(ViewIds.favorite_btn).setVisibleOrGone(
            BookmarkStatusEnum.isActiveFor(this, "exhibit")
        )

        return view
    }

    /**
     * Equality compares only the view models. Two items with the same name, tags, place and
     * favorite state count as equal even if their entities differ.
     */
    override fun equals(other: Any?): Boolean {
        return other is ExhibitListItem && other.vm == this.vm
    }


}
