/*
 * Offers one event for the user to choose for fire. selectEvent stores the component entity's id
 * as the shared fire event id, then replaces the screen with that entity. FireComponent later
 * reads that id for its lookups. openZalveroFromChooser launches the special replacement without
 * choosing any event.
 */
package biz.i20.campuzcore.component.fire

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.FireAchievementManager as FireTagManager
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ComponentFireEventChooseBinding
import biz.i20.data.database.entity.DataObject

class FireEventChooseComponent(obj: DataObject<*, *>, parent: BaseComponent?) :
    BaseObjectComponent(obj, parent) {

    fun openZalveroFromChooser() {
        launchPick(ActionFactory.replaceWithSpecial())
    }

    fun selectEvent() {
        val event = componentObject.entity
        // Stored before launching so that the next screen's lookup by fire event id finds this
        // event.
        FireTagManager.current().setFireEventId(event.id)
        launchPick(
            ActionFactory.replaceWithEntity(
                event
            )
        )
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<ComponentFireEventChooseBinding>(
            LayoutInflater.from(ctx),
            R.layout.component_fire_event_choose,
            group,
            false
        )

        binding.setComponent(this)
        return binding.root
    }

}
