package biz.i20.campuzcore.modules.features.push.notification

import biz.i20.data.database.entity.Action

/**
 * The title and text of a message action ("ACTION_TYPE_MESSAGE"), shown in a dialog.
 */
class ActionText(
    val title: String?,
    val message: String?
) {
    companion object {
        const val PARAM_TITLE = "PARAM_TITLE"
        const val PARAM_MESSAGE = "PARAM_MESSAGE"

        fun fromAction(action: Action): ActionText =
            ActionText(action.getStringOrNull(PARAM_TITLE), action.getStringOrNull(PARAM_MESSAGE))
    }
}
