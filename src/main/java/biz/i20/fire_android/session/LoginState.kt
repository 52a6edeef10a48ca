/*
 * Two states for whether a user is currently logged in or not.
 */
package biz.i20.fire_android.session

enum class LoginState {
    LOGGED_IN,
    LOGGED_OUT
}
