/*
 * Gives access to a single View through one read-only property.
 */
package biz.i20.campuzcore.list

import android.view.View

interface ViewProvider {
    val view: View
}
