/*
 * Callback contract that hands each produced Event to the implementer through onResult.
 */
package biz.i20.campuzcore.api

import biz.i20.campuzcore.attach.Event

interface DataCallback {
    fun onResult(result: Event)
}
