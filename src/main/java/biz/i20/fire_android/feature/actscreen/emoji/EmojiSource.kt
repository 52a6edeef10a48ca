package biz.i20.fire_android.feature.actscreen.emoji

import biz.i20.fire_android.activity2.Category
import f.c.r

interface EmojiSource {

  /**
   * Emoji categories reach callers only through this stream.
   */
  val emojis: r<List<Category>>
}
