package biz.i20.campuzcore.util

import android.graphics.drawable.ClipDrawable
import android.graphics.drawable.Drawable

/**
 * The drawable this clip drawable wraps.
 */
fun ClipDrawable.unwrap(): Drawable? = drawable
