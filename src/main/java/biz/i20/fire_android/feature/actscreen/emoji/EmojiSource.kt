/*
 * Supplies the emoji categories as an observable list stream.
 */
package biz.i20.fire_android.feature.actscreen.emoji

import biz.i20.fire_android.activity.Category
import io.reactivex.Observable

interface EmojiSource {

  val emojis: Observable<List<Category>>
}
