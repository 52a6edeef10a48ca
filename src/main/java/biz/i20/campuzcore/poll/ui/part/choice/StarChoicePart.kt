/*
 * Uses a check box drawn with the platform star style as the toggle; its text is the choice's
 * label, or the choice's text when there is no label.
 */
package biz.i20.campuzcore.poll.ui.part.choice

import android.content.Context
import android.widget.CheckBox
import android.widget.CompoundButton
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.poll.ui.part.ChoiceListPart

/**
 * A choice shown as a star with its label.
 */
class StarChoicePart(parent: ChoiceListPart, choice: Poll.Choice, poll: Poll) : ChoicePart(parent, choice, poll) {

    override fun createButton(ctx: Context): CompoundButton =
        CheckBox(ctx, null, android.R.attr.starStyle).apply { text = choice.label ?: choice.text }
}
