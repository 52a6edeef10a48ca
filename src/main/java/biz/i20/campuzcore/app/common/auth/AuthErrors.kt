package biz.i20.campuzcore.app.common.auth

import biz.i20.campuzcore.component.ErrorMessageMapper

object AuthErrors {

    /**
     * Text for a sign-in refused because the user already exists elsewhere: ask to contact the
     * administrator.
     */
    fun handleExistingUsersErrorDisplay(): String = ErrorMessageMapper.contactAdminMessage
}
