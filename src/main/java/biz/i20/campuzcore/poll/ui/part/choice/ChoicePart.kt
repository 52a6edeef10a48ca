package biz.i20.campuzcore.poll.ui.part.choice

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import biz.i20.campuzcore.attach.menu.Poll
import biz.i20.campuzcore.attach.menu.PollAnswer
import biz.i20.campuzcore.poll.ui.part.ChoiceListPart

/**
 * The view of one choice of a poll: a toggle that reports its state to the choice list.
 */
abstract class ChoicePart(
    protected val parent: ChoiceListPart,
    val choice: Poll.Choice,
    protected val poll: Poll
) {

    private var selected = false

    private var button: CompoundButton? = null

    /**
     * The answer this choice gives while selected.
     */
    val answer: PollAnswer.Answer? get() = if (selected) PollAnswer.Answer(choice.id) else null

    fun setSelected(selected: Boolean) {
        this.selected = selected
        button?.isChecked = selected
    }

    fun createView(ctx: Context, group: ViewGroup?): View {
        val toggle = createButton(ctx)
        toggle.isChecked = selected
        toggle.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked != selected) {
                selected = isChecked
                parent.selectChoice(this, isChecked)
            }
        }
        button = toggle
        return wrap(ctx, toggle)
    }

    protected abstract fun createButton(ctx: Context): CompoundButton

    /**
     * The view shown for the choice around its toggle.
     */
    protected open fun wrap(ctx: Context, button: CompoundButton): View = button
}
