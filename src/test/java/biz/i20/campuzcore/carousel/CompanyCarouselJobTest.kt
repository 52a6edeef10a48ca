package biz.i20.campuzcore.carousel

import biz.i20.campuzcore.R
import com.google.android.material.card.MaterialCardView
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.start.AppHost

// The companies carousel: a card a company, the one with a site clickable (it opens the site).
@RunWith(RobolectricTestRunner::class)
class CompanyCarouselJobTest {

    private val host = AppHost()

    @After
    fun stop() = host.stop()

    @Test
    fun eachCompanyHasACardAndOneWithASiteOpensIt() {
        host.launch()
        listOf("tap @nav_btn", "wait", "scroll", "scroll", "scroll", "tap Companies").forEach(host::step)
        assertTrue(host.screen(), Regex("@company_image").findAll(host.screen()).count() == 2)
        assertTrue(host.activity!!.findViewById<MaterialCardView>(R.id.card).isClickable)
    }
}
