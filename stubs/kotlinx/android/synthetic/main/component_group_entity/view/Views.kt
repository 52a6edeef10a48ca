// Stand-in for the Kotlin Android Extensions' synthetic view accessors of layout component_group_entity (generated code
// the build cannot make).
package kotlinx.android.synthetic.main.component_group_entity.view

import android.view.View
import kotlinx.android.synthetic.findSyntheticView
import android.widget.LinearLayout
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout

val View.inner_content: LinearLayout
    get() = findSyntheticView("inner_content")

val View.options_container: LinearLayout
    get() = findSyntheticView("options_container")

val View.pager: ViewPager
    get() = findSyntheticView("pager")

val View.tabs: TabLayout
    get() = findSyntheticView("tabs")
