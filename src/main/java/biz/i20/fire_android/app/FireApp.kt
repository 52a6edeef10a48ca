package biz.i20.fire_android.app

import android.app.Application
import androidx.appcompat.app.e_2
import biz.i20.fire_android.ui.switcher.mode.ScreenModeHolder.ScreenMode
import n.a.a.b_2
import n.a.a.f_2

class FireApp(val application: Application, diConfig: f_2? = null) {
  private val diHolder = diConfig?.let { b_2.b(it) }
      ?: b_2.a()
  val diContainer = diHolder.d()
  val diProvider = diHolder.c()
  /**
   * Stays false until a caller assigns another lambda.
   */
  var featureFlag: () -> Boolean = {false}
  private var broadcastScreenModeRetriever: (() -> ScreenMode)? = null

  /**
   * Throws NullPointerException unless setBroadcastScreenModeRetriever was called first.
   */
  fun getBroadcastScreenMode(): ScreenMode =
      broadcastScreenModeRetriever!!.invoke()

  fun initDi() {
    e.i.b.a.a(application)
  }

  fun setBroadcastScreenModeRetriever(broadcastScreenModeRetreiver: () -> ScreenMode) {
    broadcastScreenModeRetriever = broadcastScreenModeRetreiver
  }

  companion object {
    lateinit var instance: FireApp

    init {
      e_2.A(true)
    }

    fun create(application: Application, diConfig: f_2? = null): FireApp {
      // instance is assigned before initDi runs, so DI setup can already reach FireApp.instance.
      return FireApp(application, diConfig).also {
        instance = it
        it.initDi()
      }
    }
  }


}
