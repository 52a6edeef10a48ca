/*
 * Makes a GroupedListComponent that paints its bound view white after the base binding. Child rows
 * of this type render as SeparateScreenMenuItem.
 */
package biz.i20.campuzcore.list.grouped

import android.graphics.Color
import android.view.View
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.data.database.entity.EntityQuery

/**
 * A grouped list with a white background
 */
class HeaderGroupedListComponent(obj: EntityQuery, parent: BaseComponent?) : GroupedListComponent(obj, parent) {

    override fun onBindView(v: View) {
        super.onBindView(v)
        v.setBackgroundColor(Color.WHITE)
    }
}
