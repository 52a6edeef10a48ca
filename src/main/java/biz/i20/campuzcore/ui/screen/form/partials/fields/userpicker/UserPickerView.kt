/*
 * Holds a container of user item views and an add button. The add click goes through onAddClick,
 * which the presenter replaces when it binds. addModules asks each item presenter for its view,
 * created against list, and appends the views together. removeModules takes those presenters'
 * existing views out of the container. The companion inflates the layout and finds the container
 * and button.
 */
package biz.i20.campuzcore.ui.screen.form.partials.fields.userpicker

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.ui.base.ViewHolderFactory
import ui.viewext.addViews
import ui.viewext.removeViews
import biz.i20.campuzcore.R
import biz.i20.campuzcore.ui.screen.form.partials.fields.userpicker.item.UserItemPresenter
import biz.i20.campuzcore.view.AlertViewHolder

class UserPickerView(
    root: View,
    val list: ViewGroup,
    private val addBtn: View
) : AlertViewHolder(root) {
    /**
     * The default does nothing, so clicks before a presenter sets this have no effect.
     */
    var onAddClick: (() -> Unit) = {}

    init {
        addBtn.setOnClickListener {
            notifyAddClick()
        }
    }

    private fun notifyAddClick() {
        onAddClick()
    }

    fun addModules(modulesToAdd: List<UserItemPresenter>) {
        // The holder's context is read once and reused for every module in the batch.
        val context = context
        val views = modulesToAdd.map { module ->
            module.getOrCreateView(context, list).itemView
        }
        list.addViews(views)
    }

    fun removeModules(modulesToDelete: List<UserItemPresenter>) {
        val views = modulesToDelete.map { it.getRequiredView().itemView }
        list.removeViews(views)
    }

    companion object : ViewHolderFactory<UserPickerView>() {
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx)
                    .inflate(R.layout.partial_user_picker, group, false)
        }

        override fun createHolder(v: View): UserPickerView {
            val layout = v.findViewById<LinearLayout>(R.id.users)
            // The button is found as a TextView but stored as a plain View, since only its clicks
            // are used.
            val addButton = v.findViewById<TextView>(R.id.add)
            return UserPickerView(v, layout, addButton)
        }

    }
}
