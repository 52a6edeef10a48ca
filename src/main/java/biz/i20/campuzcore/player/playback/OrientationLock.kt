/*
 * Releases a forced screen orientation once the user has rotated the device to the watched
 * orientation and then back to the other one. watchLandscape or watchPortrait sets a two-step mode
 * and enables an OrientationEventListener, creating it on first use. While system auto-rotate is
 * on, each sensor reading first waits for the watched orientation and then for the return. On the
 * return it sets the activity back to SCREEN_ORIENTATION_UNSPECIFIED, clears the mode and disables
 * the listener.
 */
package biz.i20.campuzcore.player.playback

import android.app.Activity
import android.content.pm.ActivityInfo
import android.hardware.SensorManager
import android.provider.Settings
import android.view.OrientationEventListener

class OrientationLock(val activity: Activity) {
    /**
     * Each watch mode is followed by its switch mode, and a null mode means nothing is being
     * watched.
     */
    private enum class OrientationMode {
        WATCH_FOR_LANDSCAPE_CHANGES,
        SWITCH_FROM_LANDSCAPE_TO_STANDARD,
        WATCH_FOR_PORTRAIT_CHANGES,
        SWITCH_FROM_PORTRAIT_TO_STANDARD
    }

    private var orientationListener: OrientationEventListener? = null
    private var mode: OrientationMode? = null

    /**
     * Builds a new listener, which only starts receiving readings here when enable is true.
     */
    fun initListener(enable: Boolean) {
        orientationListener = object : OrientationEventListener(activity, SensorManager.SENSOR_DELAY_NORMAL) {
            public override fun onOrientationChanged(orientation: Int) {
                // Auto-rotate is read on every reading. When it is off or unset (0), the mode
                // stays where it is and the requested orientation is kept.
                val autoRotate =
                    Settings.System.getInt(activity.contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) == 1

                // Wait until the watched orientation is reached, then release the requested
                // orientation once the device is back in its standard position
                if (mode != null && autoRotate) {
                    if (mode == OrientationMode.WATCH_FOR_LANDSCAPE_CHANGES) {
                        // Readings are degrees from 0 to 359; for example, 90 or 270 counts as
                        // landscape and moves on to waiting for upright.
                        if (orientation in 60..120 || orientation in 240..300) {
                            mode = OrientationMode.SWITCH_FROM_LANDSCAPE_TO_STANDARD
                        }
                    } else if (mode == OrientationMode.SWITCH_FROM_LANDSCAPE_TO_STANDARD) {
                        // For example, 10 or 350 counts as upright and releases the lock;
                        // ORIENTATION_UNKNOWN (-1), reported when the device lies flat, also
                        // satisfies <= 40.
                        if (orientation <= 40 || orientation >= 320) {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                            mode = null
                            orientationListener?.disable()
                            return
                        }
                    } else if (mode == OrientationMode.WATCH_FOR_PORTRAIT_CHANGES) {
                        // For example, 0 or 330 counts as portrait and moves on to waiting for
                        // landscape.
                        if (orientation in 300..359 || orientation in 0..45) {
                            mode = OrientationMode.SWITCH_FROM_PORTRAIT_TO_STANDARD
                        }
                    } else if (mode == OrientationMode.SWITCH_FROM_PORTRAIT_TO_STANDARD) {
                        // In this step one landscape band reaches 130, wider than the 60..120 band
                        // used when watching for landscape.
                        if (orientation in 240..300 || orientation in 60..130) {
                            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
                            mode = null
                            orientationListener?.disable()
                            return
                        }
                    }
                }
            }
        }
        if (enable) {
            orientationListener?.enable()
        }
    }

    fun watchLandscape() {
        // The mode is set before enabling, so the first reading already sees it, and a repeated
        // call restarts the sequence at the watch step.
        mode = OrientationMode.WATCH_FOR_LANDSCAPE_CHANGES

        if (orientationListener == null) {
            initListener(true)
        } else {
            orientationListener?.enable()
        }
    }

    fun watchPortrait() {
        mode = OrientationMode.WATCH_FOR_PORTRAIT_CHANGES
        if (orientationListener == null) {
            initListener(true)
        } else {
            orientationListener?.enable()
        }
    }
}
