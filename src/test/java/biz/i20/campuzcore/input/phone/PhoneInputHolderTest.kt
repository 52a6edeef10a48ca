/*
 * Builds the phone input from its holder under a Material theme and checks that raw digits put
 * into its field come out formatted by the phone mask.
 */
package biz.i20.campuzcore.input.phone

import android.view.ContextThemeWrapper
import android.widget.EditText
import biz.i20.campuzcore.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PhoneInputHolderTest {

    @Test
    fun typedDigitsAreShownInThePhoneMask() {
        // The application context is wrapped in a Material Components theme before the holder
        // inflates its views.
        val ctx = ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.google.android.material.R.style.Theme_MaterialComponents_Light)
        val holder = PhoneInputHolder.create(ctx, null)
        val input = holder.root.findViewById<EditText>(R.id.input)

        // Eleven digits with the country code 7 first fill the mask as +7, area code 999 in
        // brackets, then 123-45-67.
        input.setText("79991234567")

        assertEquals("+7 (999) 123-45-67", input.text.toString())
    }
}
