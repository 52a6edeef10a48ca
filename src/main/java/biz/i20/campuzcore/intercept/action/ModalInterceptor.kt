package biz.i20.campuzcore.intercept.action

import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.SessionManager
import biz.i20.data.database.entity.Action

class ModalInterceptor : ChainedInterceptor {

    fun intercept(toIntercept: Action): ActionBundle? {
        val needsCodeEntry = SessionManager.instance.needsCodeEntry()
        // A missing target counts as no keyword.
        val hasKeyword = ModalInterceptor.keywords.any { toIntercept.screen?.isType(it) == true }

        // While a code entry is needed this returns a bundle for any other target, so later
        // interceptors and the full bundle are not reached.
        return if(needsCodeEntry && !hasKeyword) {
            val action = ActionFactory.shared.nextSimpleAction()
            action.type = "modal"
            wrap(action)
        } else null
    }

    companion object {
        private val keywords = listOf("REQUIRED_INPUT_CODE", "INPUT_CODE")
    }

}
