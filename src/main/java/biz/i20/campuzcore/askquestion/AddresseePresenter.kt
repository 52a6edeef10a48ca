/*
 * Tracks which entity an asked question goes to, chosen from the target list that the owning
 * component passes in through setTargets. The picked entity is shown as a single list item inside
 * the binding's wrapper, and the add button, clear button and divider are toggled to match the
 * selection. bind must run before anything becomes visible. Until then every view call is a no-op
 * and only the fields change. pickAddressee opens the parent's picker. A picked entity replaces
 * the selection, while an empty result or an error clears it.
 */
package biz.i20.campuzcore.askquestion

import android.view.ViewGroup
import app.subscription.Trackable
import app.subscription.addToWithTag
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.auth.session.ComponentFactory
import biz.i20.campuzcore.ui.list.section.model.item.ClickItem
import biz.i20.campuzcore.databinding.AddresseeContainerBinding
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.EntityQuery
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class AddresseePresenter(private val parent : AskQuestionComponent) : Trackable by parent {

    /**
     * Null until bind runs, and every view access uses safe calls, so selection changes made
     * before bind only update state.
     */
    private var binding: AddresseeContainerBinding? = null

    /**
     * Written only by onAddresseePicked and clearSelection.
     */
    var selectedAddressee: EntityObject? = null
        private set

    private var targets : List<EntityObject> = emptyList()

    fun reset() {
        clearSelection()
    }

    private fun clearSelection() {
        selectedAddressee = null
        removeAddresseeView()
        updateViews()
    }

    private fun getButtonName(): String {
        return parent.componentObject.getStringOrNull("buttonName")
            ?: parent.getStringRes(R.string.component_ask_question_addressee)
    }


    fun setTargets(targets : List<EntityObject>) {
        this.targets = targets
        // The whole container is hidden for zero or one target, because a single target is picked
        // automatically below.
        binding?.root?.setVisibleOrGone(targets.size > 1)

        // Drop a selection that is no longer among the targets
        val selected = selectedAddressee
        if (selected != null ) {
            // Matches with isSameEntity, not plain equality, so a fresh copy of the same entity
            // keeps the selection.
            val isSelectedValid = targets.any { it.isSameEntity(selected) }
            if (!isSelectedValid) {
                clearSelection()
            }
        }
        // A single target is picked automatically
        if (targets.size == 1){
            // Example: targets [A] selects A and shows its item, hides the add button, and keeps
            // clear hidden because hasMultipleTargets is false for one target.
            onAddresseePicked(targets.single())
        }
        updateViews()
    }

    private fun isNoneSelected(last: EntityObject?): Boolean  = last == null
    /**
     * The clear button only makes sense when something is selected and another choice exists: one
     * target selected gives false, and two targets with none selected also gives false.
     */
    private fun hasMultipleTargets(
        targets: List<EntityObject>,
        selected: EntityObject?
    ): Boolean = selected != null && targets.size > 1

    fun updateViews() {
        binding?.addAdresseeBtn?.setVisibleOrGone(isNoneSelected(selectedAddressee))

        val multipleTargets = hasMultipleTargets(
            targets = targets,
            selected = selectedAddressee
        )

        binding?.clearBtn?.setVisibleOrGone(multipleTargets)
        binding?.divider?.setVisibleOrGone(multipleTargets)
    }



    private fun onAddresseePicked(addressee: EntityObject) {
        this.selectedAddressee = addressee
        // Clearing first keeps the wrapper holding at most one addressee view.
        removeAddresseeView()
        attachView(createAddresseeComponent(addressee))
        updateViews()
    }

    private fun onNoAddresseePicked() {
        clearSelection()
    }

    private fun createAddresseeComponent(entityNode: EntityObject): ListItem {
        val dataObj = EntityQuery(entityNode)
        return ComponentFactory.createComponent(dataObj, parent)
    }

    private fun removeAddresseeView() {
        binding?.addresseeWrapper?.removeAllViews()
    }

    private fun attachView(comp: ListItem) {
        val ctx = parent.activity
        val parentLay = binding?.addresseeWrapper
        val view = comp.createItemView(ctx, parentLay)
        comp.bindData(ctx, ClickItem(comp).withView(view), null, false)
        parentLay?.addView(view)
        val sideMargin =
            ctx.resources.getDimensionPixelSize(R.dimen.component_ask_question_side_margin)
        // Read after addView so the params the wrapper assigned are the ones edited. The cast
        // throws if those are not margin params. Reassigning layoutParams requests a new layout.
        val lp = view.layoutParams as ViewGroup.MarginLayoutParams
        lp.run {
            leftMargin = sideMargin
            rightMargin = sideMargin
            view.layoutParams = this
        }
    }

    fun bind(binding: AddresseeContainerBinding) {
        // Exposes this presenter to the layout's binding expressions before the button text and
        // visibility are set.
        this.binding = binding.also { it.presenter = this }
        binding.addAdresseeBtn.text = getButtonName()
        updateViews()
    }


    private fun onEntityPickError(throwable: Throwable) {
        Timber.d(throwable)
        clearSelection()

    }

    fun pickAddressee() {
        // The current selection is passed along with the pick action. The chain then handles the
        // three outcomes: success picks, completion without a value clears, and an error logs and
        // clears.
        parent.pickEntity(
            ActionFactory.pickActionFor(parent, targets),
            selectedAddressee
        ).observeOn(AndroidSchedulers.mainThread())
            .doOnComplete { onNoAddresseePicked() }
            .doOnSuccess { onAddresseePicked(it) }
            .subscribe({}, { onEntityPickError(it) })
            .addToWithTag("pickAddressee", this)
    }

    companion object
}
