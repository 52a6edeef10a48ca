package biz.i20.campuzcore.ext.context

import android.content.Context
import biz.i20.campuzcore.R

/**
 * "N comments" in the plural form of [count].
 */
fun Context.getCommentsText(count: Int): String = resources.getQuantityString(R.plurals.comments, count, count)
