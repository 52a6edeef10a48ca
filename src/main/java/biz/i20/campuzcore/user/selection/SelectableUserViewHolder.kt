/*
 * Binds a UserSelectionItemVm into a row showing avatar, name, profession and a checkbox. Checkbox
 * changes are written to the view model and to the shared UserPickerModel.
 */
package biz.i20.campuzcore.user.selection

import android.annotation.SuppressLint
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.databinding.SelectableUserBinding
import biz.i20.campuzcore.feature.picker.userpicker.UserPickerModel
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import biz.i20.campuzcore.util.AvatarLoader
import app.view.setTextOrGone
import app.view.setVisibleOrGone

class SelectableUserViewHolder(
    binding: SelectableUserBinding,
    val interactor: UserPickerModel
) : BindingViewHolder<UserSelectionItemVm, SelectableUserBinding>(binding) {

    @SuppressLint("SetTextI18n")
    override fun onBindModel(model: UserSelectionItemVm) {
        super.onBindModel(model)
        val user = model.user

        // Tapping anywhere in the row clicks the checkbox, so the toggle goes through the checkbox
        // listener below.
        binding.root.setOnClickListener {
            binding.checkbox.performClick()
        }

        // Load avatar
        AvatarLoader.loadImageUrl(binding.root.context, user.imageUrl)
            .into(binding.content.findViewById<ImageView>(ViewIds.avatar))
        binding.content.findViewById<TextView>(ViewIds.name).text = user.fullName
        binding.content.findViewById<TextView>(ViewIds.profession).setTextOrGone(user.profession)

        // Removing the listener first keeps the programmatic isChecked on a recycled view from
        // reporting a change to the interactor.
        binding.checkbox.setOnCheckedChangeListener(null)
        binding.checkbox.isChecked = model.isChecked
        binding.checkbox.setOnCheckedChangeListener { _, add ->
            model.isChecked = add
            interactor.setSelected(model.user.id, add)
        }

        // A row that cannot be changed ignores taps and hides its checkbox.
        binding.root.isClickable = model.isMutable
        binding.checkbox.setVisibleOrGone(model.isMutable)
    }

}
