/*
 * Ties one ProgramItemView to a selected program. loadProgramById looks up a "program" entity in
 * the repository, wraps it as a Program, stores it and pushes it to the bound view. A click on the
 * row opens the entity action for the stored program in the activity.
 */
package biz.i20.campuzcore.program.picker

import android.app.Activity
import biz.i20.campuzcore.stream.showInActivity
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.wrapper.program.Program
import app.access.EntityRepository

class ProgramPickerPresenter(
    private val activity: Activity,
) : EventAdapter<ProgramItemView>(ProgramItemView.Factory) {

    private var selectedProgram: Program? = null

    fun onClick() {
        // The non-null assertion means a click while no program is stored throws, for example
        // after a lookup that returned null.
        val program = selectedProgram!!
        ActionFactory.entityAction(
            program.entity
        ).showInActivity(activity)
    }

    override fun bind(v: ProgramItemView) {
        super.bind(v)
        v.onClick = ::onClick
    }

    fun setProgram(program: Program?) {
        this.selectedProgram = program
        // When no view is bound, the program is still stored for onClick.
        getView()?.setProgram(program)
    }

    fun loadProgramById(id: Int?) {
        val entity = EntityRepository.findEntity("program", id)
        this.setProgram(entity?.let { Program(it) })
    }

    fun setProgramFromEntity(e: EntityNode) {
        loadProgramById(e.id)
    }
}
