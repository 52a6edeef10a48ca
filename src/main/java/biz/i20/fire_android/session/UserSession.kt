/*
 * Exposes whether a user is signed in, with their id and token.
 */
package biz.i20.fire_android.session

interface UserSession {
    val isLoggedIn: Boolean
    val userId: Int
    val accessToken: String
}
