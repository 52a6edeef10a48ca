// Stand-in for the Kotlin Android Extensions' synthetic view accessors of layout filler_dialog_select_room (generated code
// the build cannot make).
package kotlinx.android.synthetic.main.filler_dialog_select_room.view

import android.view.View
import kotlinx.android.synthetic.findSyntheticView
import android.widget.RadioGroup

val View.radio_group: RadioGroup
    get() = findSyntheticView("radio_group")

val View.cancel: View
    get() = findSyntheticView("cancel")
