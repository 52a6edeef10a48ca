/*
 * Receives a link URI and parses its data into MagickLinkData. A parsed link starts
 * LaunchScreenActivity with that data, and an unparsable one shows a short invalid-link toast.
 * finish runs in both cases, so this activity never stays open.
 */
package biz.i20.campuzcore.ui.activity

import android.content.Context
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import biz.i20.campuzcore.R
import biz.i20.campuzcore.application.ZalveroApplication

class MagicLinkActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val dataString = intent.data
        val data = MagickLinkData.parse(dataString)
        if (data == null) {
            Toast.makeText(this, R.string.magic_link_is_invalid, Toast.LENGTH_SHORT).show()
        } else {
            val lanch = LaunchScreenActivity.getMagicLinkIntent(this, data)
            startActivity(lanch)
        }
        finish()
    }

    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ZalveroApplication.instance.attachBaseContext(newBase))
    }
}
