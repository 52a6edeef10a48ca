// Stand-in for the Kotlin Android Extensions' synthetic view accessors of layout component_place_entity_section_information (generated code
// the build cannot make).
package kotlinx.android.synthetic.main.component_place_entity_section_information.view

import android.view.View
import kotlinx.android.synthetic.findSyntheticView
import android.widget.LinearLayout

val View.inner_content: LinearLayout
    get() = findSyntheticView("inner_content")

val View.gap: View
    get() = findSyntheticView("gap")
