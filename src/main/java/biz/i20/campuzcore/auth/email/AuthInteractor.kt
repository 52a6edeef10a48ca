package biz.i20.campuzcore.auth.email

import biz.i20.campuzcore.auth.strategy.LoginStrategy
import biz.i20.campuzcore.auth.session.AuthorizationManager
import io.reactivex.Completable
import io.reactivex.Single

class AuthInteractor(val strategy: LoginStrategy) {

    /**
     * Performs authorization with given login/password.
     *
     * The strategy first validates the input, then converts it into an
     * authorization request that [AuthorizationManager] executes.
     */
    fun auth(login: String?, password: String?): Completable {

        // If validateInput throws, map turns it into an error of the returned Completable, not an
        // exception thrown from auth(). A new AuthorizationManager is created on each auth call.
        return Single.just(1)
            .map { authorizeStep(login, password, it) }
            .map(strategy::toAuthRequest)
            .flatMapCompletable(AuthorizationManager()::authorize)
    }

    private fun authorizeStep(login: String?, password: String?, step: Int) = strategy.validateInput(login, password)
}
