/*
 * Abstract drawer listener base that keeps the content frame view.
 */
package biz.i20.campuzcore.instance.component

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

abstract class DrawerContentHolder(
    private val mContentFrame: View,
) : DrawerLayout.DrawerListener
