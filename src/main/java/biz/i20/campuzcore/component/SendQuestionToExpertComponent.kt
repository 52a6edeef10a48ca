/*
 * Renders a send-question filler whose send icon is tinted with the current theme's tint color.
 * When the component object holds an "expertId", the matching user entity is looked up once while
 * the view is built. Clicking the filler then launches an expert action for that user. Without the
 * key, no click listener is set.
 */
package biz.i20.campuzcore.component

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import android.view.ViewGroup

import androidx.core.widget.ImageViewCompat
import androidx.databinding.DataBindingUtil

import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.databinding.SendQuestionToExpertBinding
import biz.i20.campuzcore.paging.inflater
import biz.i20.campuzcore.theme.ThemeManager
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode

import app.access.EntityRepository

class SendQuestionToExpertComponent(compObj: DataObject<*,*>, parent: BaseComponent?) : BaseEntityPage(compObj, parent) {

    companion object {}

    private fun openExpertChat(expertEntity: EntityNode, view: View) {
        launchPick(ActionFactory.shared.expertAction(expertEntity))
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {


        val binding = DataBindingUtil.inflate<SendQuestionToExpertBinding>(ctx.inflater, R.layout.filler_send_question_to_expert,
                group, false)


        // The tint is read from the current theme each time the view is created.
        ImageViewCompat.setImageTintList(binding.sendIcon,
                ColorStateList.valueOf(ThemeManager.getCurrent().getColorValue(ThemeManager.ThemeColorKey.TINT_COLOR)))

        if (componentObject.hasKey("expertId")) {
            // The !! throws if no user exists with that id, and the listener keeps the entity
            // found at creation time.
            val expertEntity = EntityRepository.findEntity("user", componentObject.getInt("expertId"))!!
            binding.clickListener = View.OnClickListener { v ->
                openExpertChat(expertEntity, v)
            }

        }

        return binding.root
    }
}
