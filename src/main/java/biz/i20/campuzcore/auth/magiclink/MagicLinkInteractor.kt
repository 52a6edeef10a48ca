/*
 * Checks an email address and, when it passes, requests a sign-in link for it through the API
 * manager. The check runs inside the Single chain, so a bad address reaches the subscriber as an
 * emailNotValid error instead of being thrown to the caller.
 */
package biz.i20.campuzcore.auth.magiclink

import androidx.core.util.PatternsCompat
import biz.i20.data.network.response.Response as MagicLinkResponse
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.ng.engine.component.auth.registration.exception.ApiAuthException
import biz.i20.campuzcore.paging.unwrapResponse
import io.reactivex.Single
import io.reactivex.SingleSource

/**
 * Used to request the magic link. Contains the validation logic
 */
class MagicLinkInteractor(){

    private val apiManager = ZalveroApiManager.current()

    fun requestMagicLink(email : String?) : Single<MagicLinkResponse> {
        return Single
            .just(1)
            .doOnSuccess {
                validateEmail(email,it)
            }
            .flatMap {
                callApi(email,it)
            }
    }

    private fun validateEmail(email : String?, value : Int?){
        if (email == null) throw ApiAuthException.emailNotValid()
        else
        if (!PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()){
            throw ApiAuthException.emailNotValid()
        }
    }

    private fun callApi(email: String?, value : Int) : SingleSource<MagicLinkResponse> {

        if (email == null){
            throw ApiAuthException.emailNotValid()
        }

        return apiManager.getMagicLinkOnEmail(email).unwrapResponse()
    }


}
