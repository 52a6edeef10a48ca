package biz.i20.campuzcore.auth.email

import android.app.Application
import android.os.Bundle
import biz.i20.campuzcore.auth.magiclink.MagicLinkInteractor
import biz.i20.campuzcore.auth.session.AuthorizationManager
import biz.i20.campuzcore.auth.strategy.LoginStrategy
import biz.i20.campuzcore.model.auth.AuthRequest
import biz.i20.campuzcore.ng.engine.component.auth.emailcode.EmailCodeAuthService
import biz.i20.campuzcore.ng.engine.component.auth.registration.exception.ApiAuthException
import biz.i20.campuzcore.network.ZalveroApiManager
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.campuzcore.ui.activity.MagickLinkData
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import standin.server.SeededApp

// Sign-in by each method of the sign-in page's tabs, past its form, against the default seed.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SignInJobTest {

    private val server = SeededApp.boot()

    private fun tab(type: String) = AuthInteractor(LoginStrategy.fromBundle(Bundle().apply { putString("type", type) }))

    private fun signedInId() = UserManager.getCurrent().getUserInfo().id

    @Test
    fun eachPasswordTabSignsIn() {
        tab("email").auth("ann@example.org", "secret1").blockingAwait()
        assertEquals(601, signedInId())
        tab("username").auth("boris", "secret2").blockingAwait()
        assertEquals(602, signedInId())
        tab("code").auth("GUEST-603", "secret3").blockingAwait()
        assertEquals(603, signedInId())
    }

    @Test
    fun wrongPasswordAndEmptyFieldsAreRefused() {
        assertTrue(tab("email").auth("ann@example.org", "wrong").blockingGet() != null)
        assertTrue(tab("email").auth("ann@example.org", " ").blockingGet() is ApiAuthException)
        assertTrue(tab("username").auth(null, "secret2").blockingGet() is ApiAuthException)
    }

    @Test
    fun magicLinkFromTheMailSignsIn() {
        assertTrue(MagicLinkInteractor().requestMagicLink("ann@").test().await().errors().single() is ApiAuthException)
        MagicLinkInteractor().requestMagicLink("ann@example.org").blockingGet()
        val link = MagickLinkData.parse(Uri.parse(server.sentCodes["ann@example.org"]))!!
        AuthorizationManager().authorize(AuthRequest.fromMagicLink(link)).blockingAwait()
        assertEquals(601, signedInId())
    }

    @Test
    fun emailCodeSignsInAndAWrongCodeIsRefused() {
        val service = EmailCodeAuthService(ZalveroApiManager.current())
        service.setEmail("boris@example.org")
        service.sendCode().blockingGet()
        service.setCode("0")
        assertTrue(service.verifyCode().blockingGet() != null)
        service.sendCode().blockingGet()
        service.setCode(server.sentCodes["boris@example.org"]!!)
        service.verifyCode().blockingAwait()
        assertEquals(602, signedInId())
    }
}
