/*
 * Abstracts a clock that reports the current time in whole seconds.
 */
package biz.i20.fire_android.time

interface TimeSource {
    val seconds : Long
}
