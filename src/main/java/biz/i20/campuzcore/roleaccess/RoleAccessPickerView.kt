/*
 * Shows the selected roles as a column of rows plus an add button, and passes clicks outward
 * through two callback properties. setRoles is the only way rows appear. It removes all previous
 * rows first, so each call redraws the whole list from the given items.
 */
package biz.i20.campuzcore.roleaccess

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.AlertViewHolder
import app.ui.base.ViewHolderFactory
import ui.viewext.addViews

class RoleAccessPickerView(root : View,
                           val rolesList: ViewGroup,
                           private val addButton : View) : AlertViewHolder(root) {

    init {
        addButton.setOnClickListener { onAddClick() }
    }

    /**
     * The value passed on is the role id captured by the row's cancel handler, which
     * RoleAccessPicker matches against role ids.
     */
    private fun dispatchRoleRemoved(index : Int){
        onRoleRemoved(index)
    }

    var onAddClick : () -> Unit = {}
    var onRoleRemoved : (Int) -> Unit = {}

    companion object : ViewHolderFactory<RoleAccessPickerView>() {
        override fun inflateView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(R.layout.partial_role_access_picker, group,false)
        }

        override fun createHolder(v: View): RoleAccessPickerView {
            val placesList = v.findViewById<LinearLayout>(R.id.places)
            val add = v.findViewById<TextView>(R.id.add)

            return RoleAccessPickerView(v,placesList,add)
        }
    }

    fun setRoles(vms : List<RoleAccessPickItemVm>,isFull : Boolean){
        rolesList.removeAllViews()
        val context = this.context

        val views = vms.map {
            val holder = PlacePickerViewHolder.create(context,rolesList)
            holder.bind(it)
            // Each closure captures its own row's item, so cancel reports the id of the role shown
            // in that row.
            holder.onCancel = {
                dispatchRoleRemoved(it.id)
            }

            holder.containerView
        }

        rolesList.addViews(views)

        addButton.visibility = if (!isFull) View.VISIBLE else View.GONE

    }
}
