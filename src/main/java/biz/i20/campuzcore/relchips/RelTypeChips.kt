/*
 * Shows a fixed set of roles as closable chips in a flex layout and reports which roles remain.
 * bindChips fills the layout from the initial set and returns a stream. Each close tap then
 * removes that chip's view, updates the selected set and pushes the new list to that stream.
 */
package biz.i20.campuzcore.relchips

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.paging.inflaterFrom
import com.google.android.flexbox.FlexboxLayout
import io.reactivex.subjects.PublishSubject
import io.reactivex.Observable
import biz.i20.data.ng.model.server.SettingsRole
import ui.viewext.removeFromParent
import java.util.HashSet

class RelTypeChips(
        private val initialRelTypes: Set<SettingsRole>
) {
    /**
     * Mutable copy of the initial roles. Removals shrink it, while initialRelTypes stays whole for
     * building chips.
     */
    private val selectedRelTypes = HashSet(initialRelTypes)
    /**
     * A PublishSubject replays nothing, so subscribers see only lists emitted after they
     * subscribe, and the initial set itself is never emitted.
     */
    private val curRelTypesObs = PublishSubject.create<List<SettingsRole>>()

    private fun buildChip(inflater: LayoutInflater,
                          parent: ViewGroup,
                          relType: SettingsRole
    ): View {
        // attachToRoot is false, so the view comes back unattached and bindChips adds it.
        val chipRoot = inflater.inflate(LayoutIds.view_transparent_chip_light, parent, false)
        chipRoot.findViewById<TextView>(ViewIds.title).text = relType.label
        // Closing a chip detaches its view, drops its role from selectedRelTypes and reports the
        // remaining roles.
        chipRoot.findViewById<ImageView>(ViewIds.close).setOnClickListener { removeChip(chipRoot, relType) }
        return chipRoot
    }

    private fun removeChip(v: View, relType: SettingsRole) {
        v.removeFromParent()
        selectedRelTypes -= relType
        curRelTypesObs.onNext(selectedRelTypes.toList())
    }

    fun bindChips(v: View): Observable<List<SettingsRole>> {
        val inflater = v.context.inflaterFrom()
        val flexBoxRelTypes = v.findViewById<FlexboxLayout>(ViewIds.rel_types)
        // Cleared first so that another bindChips call does not stack duplicate chips.
        flexBoxRelTypes.removeAllViews()
        initialRelTypes.asSequence()
                .map { buildChip(inflater, flexBoxRelTypes, it) }
                .forEach(flexBoxRelTypes::addView)

        return curRelTypesObs.hide()
    }
}
