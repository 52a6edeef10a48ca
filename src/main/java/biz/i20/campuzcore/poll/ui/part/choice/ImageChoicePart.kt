/*
 * Builds a check box and wraps it in a vertical layout under an image that Glide loads from the
 * choice's image. Tapping the image toggles the check box, so the change goes through the base
 * class's listener and reaches the choice list. The check box has no text for image-only polls.
 */
package biz.i20.campuzcore.poll.ui.part.choice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.poll.ui.part.ChoiceListPart
import com.bumptech.glide.Glide

/**
 * A choice shown as its image above its check box; the text is shown too unless the poll shows
 * images only.
 */
class ImageChoicePart(parent: ChoiceListPart, choice: Poll.Choice, poll: Poll) : ChoicePart(parent, choice, poll) {

    override fun createButton(ctx: Context): CompoundButton = CheckBox(ctx).apply {
        if (poll.choiceType != Poll.ChoiceType.IMAGE) text = choice.text
    }

    override fun wrap(ctx: Context, button: CompoundButton): View {
        val image = ImageView(ctx).apply {
            adjustViewBounds = true
            setOnClickListener { button.toggle() }
        }
        Glide.with(ctx).load(choice.image).into(image)
        return LinearLayout(ctx).apply {
            orientation = LinearLayout.VERTICAL
            // The image spans the layout's width, and adjustViewBounds lets its height follow the
            // picture's aspect ratio.
            addView(image, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(button)
        }
    }
}
