/*
 * Lets the user choose one program from a fixed list and shows the choice as a single removable
 * row. The add button opens a single-choice dialog over availablePrograms, and picking an item
 * stores it, notifies the listener and redraws. Tapping the row's close button clears the
 * selection but still passes that program to the same listener.
 */
package biz.i20.campuzcore.program.pickeritem

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.util.SingleChoiceDialog
import biz.i20.data.database.entity.wrapper.program.Program

class ProgramPickerDelegate(
    parent: BaseObjectComponent,
    selectedProgram: Program?,
    private val availablePrograms: List<Program>,
    private val onProgramSelectListener: (Program) -> Unit,
) : BaseComponent(parent) {

    /**
     * Assigned in createView, so onBind and refreshView must run after it or Kotlin throws on
     * access.
     */
    private lateinit var view: ProgramPickerView

    var selectedProgram: Program? = selectedProgram
        private set

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        view = ProgramPickerView.create(ctx, group)
        this.setRoot(view.itemView)
        return root
    }

    override fun onBind(v: View) {
        super.onBind(v)
        view.onAddClick = ::onAddClick
        // The row reports its own id, and it is acted on only when that id matches the current
        // selection, so a row left over from an older selection is ignored.
        view.onPlaceSelectListener = { placeId ->
            selectedProgram
                ?.takeIf { it.id == placeId }
                ?.let { reportSelection(it) }
        }
        refreshView()
    }

    private fun selectProgram(program: Program) {
        this.selectedProgram = program
        onProgramSelectListener(program)
        refreshView()
    }

    private fun reportSelection(program: Program) {
        this.selectedProgram = null
        onProgramSelectListener(program)
        refreshView()
    }

    private fun refreshView() {
        val vm = selectedProgram?.let { ProgramPickItemVm(it.id, it.name) }
        // listOfNotNull yields zero or one row. For example, a null selection gives an empty list,
        // and the view then shows the add button.
        view.setPlaces(listOfNotNull(vm))
    }

    fun onAddClick() {
        // The dialog pre-checks the current selection, if there is one, and labels each item by
        // its name.
        SingleChoiceDialog.create(availablePrograms)
            .apply { selectedProgram?.let { checkItem(it) } }
            .setMapper { it.name }
            .setListener { item, _ -> selectProgram(item) }
            .show(parentComponent.activity.supportFragmentManager, null)
    }
}
