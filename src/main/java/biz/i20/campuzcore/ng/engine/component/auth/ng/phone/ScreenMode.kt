/*
 * The two screens PhoneAuthPresenter switches between: phone entry and code entry.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone

enum class ScreenMode {
    INPUT_PHONE,
    ENTER_CODE
}
