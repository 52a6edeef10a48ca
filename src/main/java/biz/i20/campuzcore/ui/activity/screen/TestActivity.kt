/*
 * A minimal activity that wraps its context with the application's language manager and shows the
 * activity_test layout through data binding.
 */
package biz.i20.campuzcore.ui.activity.screen

import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.application.ZalveroApplication

class TestActivity : AppCompatActivity() {
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(ZalveroApplication.languageManager.wrapContext(newBase))
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding object returned here is not kept.
        DataBindingUtil.setContentView<ViewDataBinding>(this, LayoutIds.activity_test)
    }
}
