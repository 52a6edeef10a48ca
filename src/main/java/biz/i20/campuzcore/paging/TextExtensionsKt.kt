/*
 * Extension that returns a TextView's current text as a String.
 */
package biz.i20.campuzcore.paging

import android.widget.TextView

fun TextView.getTextString() = text.toString()
