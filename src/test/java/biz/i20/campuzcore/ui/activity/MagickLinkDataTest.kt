/*
 * Checks MagickLinkData.parse on bare Uris. Code and verificationToken are read from the query and
 * instance is optional. An empty token, a missing code or a null Uri gives null.
 */
package biz.i20.campuzcore.ui.activity

import android.app.Application
import android.net.Uri
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

// A plain Application: the rules under test need none of the app's start.
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MagickLinkDataTest {

    @Test
    fun magicLinkGivesCodeTokenAndOptionalInstance() {
        val data = MagickLinkData.parse(Uri.parse("https://host/magic-link?code=c1&verificationToken=t1&instance=ev"))
        assertEquals(MagickLinkData("c1", "t1", "ev"), data)
        // The path plays no part here: /x still parses.
        assertEquals(MagickLinkData("c1", "t1", null), MagickLinkData.parse(Uri.parse("https://host/x?code=c1&verificationToken=t1")))
    }

    @Test
    fun linkWithoutCodeOrTokenIsRejected() {
        // An empty verificationToken counts as absent.
        assertNull(MagickLinkData.parse(Uri.parse("https://host/x?code=a&verificationToken=")))
        assertNull(MagickLinkData.parse(Uri.parse("https://host/x?verificationToken=t")))
        assertNull(MagickLinkData.parse(null))
    }
}
