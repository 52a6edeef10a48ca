/*
 * Builds the device registration body. DeviceInfo wraps a Device under the "device" key, and
 * Device holds the fingerprint, the app version code and a Data block with push token, model,
 * language, time, OS and screen details. Construction runs down a chain of factories:
 * DeviceInfo.create calls Device.create, which calls Data.create, which calls Screen.create.
 * Context, locale, clock and Build values are all read at the moment of that call.
 */
package biz.i20.campuzcore.model.auth

import android.content.Context
import android.os.Build
import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.util.ZalveroUtils
import com.google.gson.annotations.SerializedName
import ui.viewext.FabHelper
import java.util.Locale

data class DeviceInfo internal constructor(@SerializedName("device") private val device: Device){

    companion object {
        fun create(ctx: Context, fingerprint: String, pushToken: String) : DeviceInfo {
            return DeviceInfo(Device.create(ctx, fingerprint, pushToken))
        }
    }

    data class Device(@SerializedName("fingerprint") val fingerprint: String,
                      @SerializedName("application") val application: Application = Application(), @SerializedName("data") val data: Data){

        /**
         * This default is evaluated on every Application() construction and reads the version code
         * from the application instance's config, so that instance must be ready by then.
         */
        data class Application(@SerializedName("version") val version: Int = getApplicationInstance().zalveroConfig.versionCode)

        data class Data(@SerializedName("push_token") val pushToken : String?,
                        @SerializedName("name") val name : String,
                        @SerializedName("firebase_token") val firebaseToken : String?,
                        @SerializedName("push_service_provider") val pushServiceProvider : String,
                        @SerializedName("language") val language : String,
                        @SerializedName("timestamp") val timestamp : Long,
                        @SerializedName("os") val os : OS,
                        @SerializedName("screen") val screen : Screen){

            /**
             * Defaults are read from Build each time an OS is constructed, and name is fixed to
             * "Android".
             */
            data class OS (@SerializedName("manufacturer") val manufacturer : String = Build.MANUFACTURER,
                           @SerializedName("name") val name : String = "Android",
                           @SerializedName("version") val version : String = Build.VERSION.RELEASE)

            data class Screen(@SerializedName("resolution") val resolution : String, @SerializedName("aspect_ratio") val aspectRatio : String){
                companion object {
                    fun create(ctx: Context) : Screen {
                        // Both sides are divided by their gcd to get the aspect ratio. For x 1080
                        // and y 1920, the gcd is 120, which gives resolution "1920x1080" and
                        // aspect "16:9". Both strings put y first.
                        val point = FabHelper.getScreenSize(ctx)
                        val x = point.x
                        val y = point.y
                        val gcd = ZalveroUtils.gcd(x,y)
                        val ratio_width = point.x / gcd
                        val ratio_height = point.y / gcd

                        return Screen("${y}x$x", "$ratio_height:$ratio_width")
                    }
                }
            }

            companion object {
                /**
                 * The timestamp is Unix time in seconds, since the milliseconds are divided by
                 * 1000. The name is Build.MODEL, the provider is fixed to "gcm", and language is
                 * the default locale's language code, such as "en".
                 */
                fun create(ctx: Context, pushToken: String): Device.Data {
                    // the push token is sent as the firebase token; push_token stays empty
                    return Device.Data(null, Build.MODEL, pushToken, "gcm", Locale.getDefault().language, System.currentTimeMillis()/1000L, OS(), Screen.create(ctx))
                }
            }
        }

        companion object {
            /**
             * Application() is passed explicitly, which is the same as its default, so the version
             * code is read at this point.
             */
            fun create(ctx: Context, fingerprint: String, pushToken: String) : Device {
                return Device(fingerprint, Application(),
                    Data.create(ctx, pushToken)
                )
            }
        }
    }
}
