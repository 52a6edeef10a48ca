package biz.i20.data.database.entity

import android.app.Activity
import app.access.EntityRepository
import app.realm.repository.ActionRepository
import app.realm.repository.RealmRepository
import biz.i20.campuzcore.action.ActionDispatcher
import biz.i20.campuzcore.auth.session.ScreenNavigator
import biz.i20.data.database.model.ActionModel
import io.realm.Realm

/**
 * A navigation action: its type tells how the target [screen] opens ("next", "replace",
 * "replaceAll", "modal", their "_once" variants, "REPLACE_LINE", "REPLACE_ACTION"), or names a
 * plain command ("back", "view", "web", "dial", "ACTION_TYPE_MESSAGE"). Flags travel as params.
 */
class Action(action: ActionModel? = null) : DataObject<ActionModel, Action>(action, null) {
    override val modelClass = ActionModel::class.java

    private var target: Screen? = action?.workspaceOrNull()?.let { Screen(it) }

    /**
     * The object the action hands on: its target screen, whose entity the opened screen's
     * components show; that entity's own action, if any, follows this one.
     */
    val dataObject: DataObject<*, *>? get() = target

    val screen: Screen?
        get() = target

    fun setScreen(screen: Screen?) {
        target = screen
    }

    override val paramHolder: ParamHolder<*, *> get() = target ?: this

    /**
     * Navigation types open their screen through the interceptors; plain commands do not.
     */
    val isBundle: Boolean
        get() = type in SCREEN_TYPES

    /**
     * "next_once" and "modal_once" open their screen once per place it is reached from.
     */
    val isOnce: Boolean
        get() = type.endsWith("_once")

    /**
     * An action delivered by a push stays stored until it has been handled once.
     */
    val isConsumable: Boolean
        get() = hasKey(PARAM_PUSH_ACTION)

    fun isPersistent(): Boolean = getBoolean(PARAM_PERSISTENT)

    fun isValid(): Boolean = target != null

    fun consume() = detach()

    /**
     * Dispatches the action from the screen on top, if there is one.
     */
    fun execute() {
        ScreenNavigator.currentActivity()?.let { ActionDispatcher.handleAction(it, this) }
    }

    fun showInActivity(activity: Activity) = ActionDispatcher.handleAction(activity, this)

    /**
     * Drops the push mark here and in the stored record, so the action is not found again.
     */
    fun detach() {
        removeParam(PARAM_PUSH_ACTION)
        EntityRepository.executeInRealm { realm ->
            realm.where(ActionModel::class.java).findAll()
                .filter { it.id == id }
                .forEach { it.removeKey(realm, PARAM_PUSH_ACTION) }
        }
    }

    override fun createQuery(): RealmRepository<ActionModel, Action> = ActionRepository()

    override fun toRealm(realm: Realm): ActionModel {
        val record = super.toRealm(realm)
        record.setWorkspace(target?.toRealm(realm))
        return record
    }

    override fun copyFrom(other: Action) {
        super.copyFrom(other)
        target = other.target
    }

    companion object {
        const val PARAM_PUSH_ACTION = "PARAM_PUSH_ACTION"
        const val PARAM_PERSISTENT = "persistent"

        private val SCREEN_TYPES = setOf(
            "next", "next_once", "replace", "replaceAll", "modal", "modal_once",
            "REPLACE_LINE", "REPLACE_ACTION"
        )
    }
}
