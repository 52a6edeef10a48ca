/*
 * Translation event that wraps a PlayerGapError value.
 */
package biz.i20.campuzcore.translation.event

import biz.i20.fire_android.feature.actscreen.gap.PlayerGapError

class ErrorEvent(val err : PlayerGapError) : Event()
