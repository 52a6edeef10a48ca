/*
 * Wraps one UserProfile for the picker list: on bind it fills the item view and passes the view's
 * close click on to onCancel, which the owner sets.
 */
package biz.i20.campuzcore.ui.screen.form.partials.fields.userpicker.item

import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.education.UserProfile

class UserItemPresenter(
    val user: UserProfile

) : EventAdapter<UserItemView>(UserItemView) {

    var onCancel: () -> Unit = {}

    override fun bind(view: UserItemView) {
        super.bind(view)
        view.onCancel = ::onCancelClick
        view.bindUser(user)
    }

    private fun onCancelClick() {
        onCancel()
    }
}
