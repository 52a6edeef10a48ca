/*
 * Single entry point that turns a chosen ImagePickAction into a deferred Maybe of the matching
 * pick result.
 */
package biz.i20.campuzcore.util.imagepicker

import biz.i20.campuzcore.util.imagepick.ImagePickAction
import biz.i20.campuzcore.util.imagepick.ImagePickResult
import io.reactivex.Maybe

interface ImageActionSource {
    fun pick(action: ImagePickAction): Maybe<out ImagePickResult>
}
