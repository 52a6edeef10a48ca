package biz.i20.campuzcore.application

import android.content.Context
import android.content.res.Configuration

/**
 * Hooks implemented by ZalveroApplication, which ApplicationFactory.create returns as this type.
 */
interface AppDelegate {

    fun attachBaseContext(ctx: Context): Context

    fun initialize(ctx: Context)

    fun setConfig(config: ZalveroConfig)

    fun onConfigurationChanged(newConfig : Configuration)

}
