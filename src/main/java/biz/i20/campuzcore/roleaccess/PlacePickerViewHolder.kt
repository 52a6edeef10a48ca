/*
 * Holds one removable row of the role list. The companion inflates the row layout without
 * attaching it to the parent and finds its title and close views. bind fills only the title;
 * whoever builds the row sets onCancel separately.
 */
package biz.i20.campuzcore.roleaccess

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory

class PlacePickerViewHolder(root : View,
                            private val titleView:TextView,
                            private val cancelButton : View) : AlertViewHolder(root) {


    init {
        // The listener reads onCancel only when clicked, so a handler assigned after construction
        // is the one that runs.
        cancelButton.setOnClickListener { onCancel() }
    }

    var onCancel: () -> Unit = {}


    companion object : ViewHolderFactory<PlacePickerViewHolder>() {
        override fun inflateView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(R.layout.item_place_picker,group,false)
        }

        override fun createHolder(v: View): PlacePickerViewHolder {
            val title = v.findViewById<TextView>(R.id.name)
            val cancel = v.findViewById<ImageView>(R.id.close_btn)
            return PlacePickerViewHolder(v,title,cancel)
        }
    }

    fun bind(vm:RoleAccessPickItemVm){
        titleView.text = vm.title
    }
}
