/*
 * Fills the about footer once its view is attached, using the app label plus the version name and
 * code from the application config.
 */
package biz.i20.campuzcore.about

import android.content.Context
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.view.EventAdapter

class AboutBinder(private val context: Context)
  : EventAdapter<AboutFooterHolder>(AboutFooterHolder.AboutFooterFactory) {
  /**
   * Calls super first so the holder is attached before its text views are filled.
   */
  override fun onViewAttached(v: AboutFooterHolder) {
    super.onViewAttached(v)
    v.bindModel(buildViewModel())
  }

  private fun buildViewModel(): AboutFooterVm {
    val config = getApplicationInstance().zalveroConfig
    return AboutFooterVm(
            BrandingSource.Default.getAppLabel(context),
            config.versionName,
            config.versionCode
    )
  }
}
