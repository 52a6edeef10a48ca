/*
 * Wraps an Android Context in a private field.
 */
package biz.i20.campuzcore.util.storage.directory.context

import android.content.Context

class ContextHolder(private val ctx: Context) {
}
