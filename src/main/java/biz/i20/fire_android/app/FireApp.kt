/*
 * Holds the single application-level object. create builds it, stores it in the companion's
 * instance and initializes ThreeTen time-zone data, after which callers reach it through instance,
 * application, getApplication() or getApp(). It owns one Cicerone, exposing its router and
 * navigator holder, and keeps replaceable lambdas for a feature flag, online state and the
 * broadcast screen mode.
 */
package biz.i20.fire_android.app

import android.app.Application
import android.content.Context
import androidx.appcompat.app.AppCompatDelegate
import biz.i20.fire_android.ui.switcher.mode.ScreenModeHolder.ScreenMode
import com.jakewharton.threetenabp.AndroidThreeTen
import ru.terrakok.cicerone.Cicerone
import ru.terrakok.cicerone.Router

class FireApp(val application: Application, diConfig: Router? = null) {
  /**
   * Wraps the given Router when one is passed, otherwise Cicerone creates its own; router and
   * navigatorHolder come from this one Cicerone, so commands reach the navigator set there.
   */
  private val diHolder = diConfig?.let { Cicerone.create(it) }
      ?: Cicerone.create()
  val diContainer = diHolder.router
  val diProvider = diHolder.navigatorHolder
  var featureFlag: () -> Boolean = {false}
  var onlineProvider: () -> Boolean = {true}
  private var broadcastScreenModeRetriever: (() -> ScreenMode)? = null

  /**
   * Throws NullPointerException unless setBroadcastScreenModeRetriever was called first.
   */
  fun getBroadcastScreenMode(): ScreenMode =
      broadcastScreenModeRetriever!!.invoke()

  /**
   * The context the module's clients and interceptors read (cache dir, device id, resources).
   */
  fun getAppContext(): Context = application

  fun getApp(): Context = application

  fun initDi() {
    AndroidThreeTen.init(application)
  }

  fun setBroadcastScreenModeRetriever(broadcastScreenModeRetreiver: () -> ScreenMode) {
    broadcastScreenModeRetriever = broadcastScreenModeRetreiver
  }

  companion object {
    lateinit var instance: FireApp

    /**
     * The module's callers reach the created instance as FireApp.application, getApplication()
     * or getApp(); all three return instance.
     */
    val application: FireApp
      @JvmName("application") get() = instance

    fun getApplication(): FireApp = instance

    fun getApp(): FireApp = instance

    init {
      AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
    }

    fun create(application: Application, diConfig: Router? = null): FireApp {
      return FireApp(application, diConfig).also {
        // Assigned before initDi runs; reading instance before any create call throws.
        instance = it
        it.initDi()
      }
    }
  }


}
