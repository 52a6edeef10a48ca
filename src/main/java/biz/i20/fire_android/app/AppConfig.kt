/*
 * Holds app-wide settings as lambdas that callers may reassign, so each value is read at call
 * time; until reassigned, each returns the default written here.
 */
package biz.i20.fire_android.app

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

object AppConfig {
  var appName: () -> String = {""}
  var showBanner: () -> Boolean = {true}

  var userAgent: () -> String = {""}
  var baseUrl: () -> String = {""}
  var debugFlag: () -> Boolean = {true}
  /**
   * Takes a Context because Glide.with needs one to start the request.
   */
  var imageLoader: (Context) -> RequestBuilder<Drawable> = { Glide.with(it).load("") }
  var analyticsEnabled: () -> Boolean = {true}
  var apiKeyProvider: () -> String = {""}
  var optionEnabledProvider: () -> Boolean = {false}
  var fireApiUrlProvider: () -> String = {""}
  var flavorProvider: () -> Boolean = {false}
  var shareEnabledProvider: () -> Boolean = {false}

}
