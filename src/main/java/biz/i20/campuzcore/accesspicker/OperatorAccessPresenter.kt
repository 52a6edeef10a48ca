/*
 * Drives one picker row that shows the chosen operator permission and lets the user replace it.
 * bind must run first, because it stores the binding that later text updates go through and wires
 * the click. A tap opens OperatorPicker starting from the current choice. The picked permission's
 * machineName is written through parent.modify, and the row then shows the operator's name.
 * Subscription tracking is delegated to the parent view.
 */
package biz.i20.campuzcore.accesspicker

import app.permission.Permission
import app.subscription.Trackable
import app.subscription.addToWithTag
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.singlepicker.OperatorPicker
import biz.i20.campuzcore.databinding.ActionTypePickerBinding
import biz.i20.campuzcore.paging.context
import biz.i20.campuzcore.util.ZalveroUtils2
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

class OperatorAccessPresenter(private val parent: PickAccessView, private val initialOperator : Permission, private val operators : List<Permission>) : Trackable by parent{
    /**
     * Starts as initialOperator and is replaced on each pick, so reopening the picker preselects
     * the last choice.
     */
    private var curOperator : Permission

    init {
        curOperator = initialOperator
    }

    private var binding : ActionTypePickerBinding? = null

    fun bind(binding: ActionTypePickerBinding){
        this.binding = binding
        binding.title.text = binding.context.getString(StringRes.pick_access_action_title)
        showOperator(initialOperator)

        binding.root.setOnClickListener {
            pickAccess()
        }
    }

    private fun showText(text : String?){
        // A null or blank name falls back to the not_selected string, so an operator with an empty
        // name still shows a placeholder.
        binding?.value?.text =text?.takeIf { it.isNotBlank() } ?: parent.getStringRes(StringRes.not_selected)
    }

    private fun showOperator(operator: Permission){
        showText(ZalveroUtils2.instance.getOperatorName(operator , parent.activity))
    }

    private fun pickAccess(){
        // The result is observed on the main thread because onAccessTypePick updates views. Errors
        // are only logged, and the subscription is registered under the tag "pickAccess".
        OperatorPicker.createPicker(parent.activity , curOperator , operators)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSuccess {
                onAccessTypePick(it)
            }
            .subscribe(this::ignorePick , Timber::e)
            .addToWithTag("pickAccess", this)
    }

    /**
     * The pick is already handled in doOnSuccess, so the subscribe success callback does nothing.
     */
    private fun ignorePick(operator: Permission)= Unit

    private fun onAccessTypePick(operator : Permission){
        curOperator = operator
        parent.modify {
            it.operation = operator.machineName
        }
        showOperator(operator)
    }


}
