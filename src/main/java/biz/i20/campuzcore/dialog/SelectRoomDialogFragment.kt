/*
 * Lists rooms as radio buttons inside the BaseDialogFragment frame, hands the room the user picks
 * to a callback, and then closes. Factory.create sets rooms, the callback and initialRoom. Because
 * initialRoom is lateinit, building any room button without it set throws. createContentView adds
 * one button per room and pre-checks the buttons whose entity id equals initialRoom's.
 */
package biz.i20.campuzcore.dialog

import android.content.res.Resources
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.core.widget.CompoundButtonCompat
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.databinding.ElementDialogRadioButtonBinding
import biz.i20.campuzcore.indoor.EntityPlaces
import biz.i20.campuzcore.util.ColorHelper

class SelectRoomDialogFragment : BaseDialogFragment() {

    private var rooms: List<EntityPlaces> = ArrayList()

    private var selectedRoom: EntityPlaces? = null

    private var onRoomClick: (EntityPlaces) -> Unit = {}

    private lateinit var initialRoom: EntityPlaces

    private fun createRoomButton(inflater: LayoutInflater, parent: RadioGroup, room: EntityPlaces, id: Int): View {
        val view = DataBindingUtil.inflate<ElementDialogRadioButtonBinding>(inflater, LayoutIds.element_dialog_radio_button, parent, false)
        return (view.root as RadioButton).apply {
            this.id = id

            view.roomName = room.entity?.name
            // Ids are compared through nullable entities, so a room with a null entity or id
            // matches an initial room whose id is also null. When several buttons match,
            // RadioGroup leaves the last one added checked.
            isChecked = room.entity?.id == initialRoom.entity?.id

            CompoundButtonCompat.setButtonTintList(this, ColorHelper.getThemeColorStateList())
        }
    }

    fun dismissDialog() {
        dismiss()
    }

    override fun createContentView(inflater: LayoutInflater, parent: ViewGroup): View {
        val view = inflater.inflate(LayoutIds.filler_dialog_select_room, parent, false)
        val radioGroup = view.findViewById<RadioGroup>(R.id.radio_group)
        val cancel = view.findViewById<Button>(R.id.cancel)
        // Any children from the inflated layout are cleared, so the group holds only room buttons
        // whose ids equal list positions.
        radioGroup.removeAllViews()
        cancel.setOnClickListener { dismissDialog() }

        // Each button's id is the room's index, so the checked id maps back into rooms.
        rooms.forEachIndexed { index, room ->
            radioGroup.addView(createRoomButton(inflater, radioGroup, room, index))
        }
        // The listener is attached after the buttons are added, so the pre-check made during
        // addView does not fire onRoomClick or dismiss the dialog.
        radioGroup.setOnCheckedChangeListener { _, checkedId ->
            rooms[checkedId].let {
                selectedRoom = it
                onRoomClick(it)
                dismiss()
            }
        }
        ColorHelper.applyTheme(cancel)

        return view
    }

    override fun getDialogTitle(resources: Resources): String {
        return resources.getString(StringRes.dialog_fragment_select_place)
    }

    companion object Factory {
        fun create(onRoomClick: (EntityPlaces) -> Unit, rooms: List<EntityPlaces>, initialRoom: EntityPlaces) = SelectRoomDialogFragment().also { dialog ->
            dialog.onRoomClick = onRoomClick
            dialog.rooms = rooms
            dialog.initialRoom = initialRoom
            // selectedRoom starts as initialRoom until the user picks another room.
            dialog.selectedRoom = initialRoom
        }
    }

}
