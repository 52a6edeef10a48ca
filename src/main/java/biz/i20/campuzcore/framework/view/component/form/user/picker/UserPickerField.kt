package biz.i20.campuzcore.framework.view.component.form.user.picker

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.access.EntityRepository
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.campuzcore.framework.view.component.form.FormField
import biz.i20.campuzcore.framework.view.component.form.FormHolder
import biz.i20.campuzcore.ng.engine.component.meeting.MeetingUserListFragment
import biz.i20.campuzcore.ng.engine.component.meeting.create.ParticipantViews
import timber.log.Timber

/**
 * The participants row: a button that opens the user picker, then the picked users. Each pick
 * replaces the chosen ids; each bind reports them.
 */
class UserPickerField(
    private val activity: AppCompatActivity,
    userIds: List<Int>
) : FormField<UserPickerField.Holder>() {

    private var ids: Set<Int> = userIds.toSet()
    private var onUsersPicked: (Set<Int>) -> Unit = {}
    private val participantViews = ParticipantViews()

    fun setOnUsersPicked(listener: (Set<Int>) -> Unit) {
        onUsersPicked = listener
    }

    /** Child 0 is the button; the participant rows follow it. */
    class Holder(val list: LinearLayout) : FormHolder(list)

    override fun onCreateHolder(ctx: Context, parent: ViewGroup?): Holder {
        val list = LinearLayout(ctx)
        list.orientation = LinearLayout.VERTICAL
        val button = TextView(ctx)
        val padding = (16 * ctx.resources.displayMetrics.density).toInt()
        button.setPadding(padding, padding / 2, padding, padding / 2)
        button.textSize = 16f
        button.setText(R.string.component_meeting_create_title_choose_users)
        button.setOnClickListener { pick() }
        list.addView(button)
        return Holder(list)
    }

    /** Shows the chosen users and reports them, so the form starts from the users the field shows. */
    override fun onBind(holder: Holder) {
        participantViews.renderParticipants(users(), holder.list)
        onUsersPicked(ids)
    }

    private fun users() = EntityRepository.getStore().findAllModelsByTypeAndIds("user", ids)

    private fun pick() {
        val screen = ScreenNavigator.currentComponent() ?: return
        val picking = screen.goPick(MeetingUserListFragment.userListRequest(), users())
            .subscribe({ picked ->
                ids = picked.map { it.id }.toSet()
                holder?.let { onBind(it) }
            }, Timber::e)
        screen.track(picking)
    }
}
