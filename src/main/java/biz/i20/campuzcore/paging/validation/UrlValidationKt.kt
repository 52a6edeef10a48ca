package biz.i20.campuzcore.paging.validation

import android.util.Patterns

/**
 * True for a non-blank string that is a web URL.
 */
val String?.isValid: Boolean
    get() = !isNullOrBlank() && Patterns.WEB_URL.matcher(this).matches()
