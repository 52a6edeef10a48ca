package biz.i20.campuzcore.list2

import android.view.View

/**
 * Contract for anything that can hand back a View to show.
 */
interface ViewProvider {
    val view: View
}
