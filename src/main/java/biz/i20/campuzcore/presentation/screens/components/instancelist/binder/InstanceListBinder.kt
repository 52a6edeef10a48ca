package biz.i20.campuzcore.presentation.screens.components.instancelist.binder

import android.view.View
import android.widget.EditText
import androidx.core.widget.doAfterTextChanged
import biz.i20.campuzcore.R
import biz.i20.campuzcore.instance.component.InstanceListComponent
import biz.i20.campuzcore.helpdoc.HelperDocs

/**
 * Binds the event directory to its bound view: the top bar's help-document icon, the search
 * field and icon (typed code, then search), and the first load of the list.
 */
object InstanceListBinder {
    fun bind(component: InstanceListComponent) {
        HelperDocs.showInfoMenu(component)

        val root = component.rootView ?: return
        root.findViewById<EditText>(R.id.search_input)
            .doAfterTextChanged { component.setSearchInput(it ?: "") }
        root.findViewById<View>(R.id.search_icon)
            .setOnClickListener { component.startSearch() }

        component.onRefresh()
    }
}
