package biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options

import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.OptionBinding
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushEditListener
import biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.warning.AddresseeOptionWarningDialog
import biz.i20.campuzcore.ng.engine.component.pushworkshop.option.addressee.AddresseeFragment
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.push.dto.PushDetailed
import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.ui.binding.observable.ObservableValue
import app.subscription.addToWithTag
import io.reactivex.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * Represents a item displayed in the options area
 * and describes the actions taken on click or on data set (Push)
 */
abstract class PushOptionItem(val parent: AddresseeFragment): PushEditListener {

    abstract val title: Int

    /**
     * This stays null until bind runs. Before that, setLocked only updates the flag and the
     * summary.
     */
    private var binding: OptionBinding? = null

    val summaryText = ObservableValue<CharSequence>()
    val selectedFlag = BooleanField()
    protected val notSelectedText = appContext().getString(R.string.not_selected)

    fun bind(binding: OptionBinding) {
        this.binding = binding
        binding.apply {
            option = this@PushOptionItem
            tvTitle.setText(title)
            root.setOnClickListener { requestPick() }
        }
    }

    /**
     * Recomputes both the summary and the selected flag from the current selection. Call it after
     * the selection changes.
     */
    fun refresh() {
        resetSummary()
        selectedFlag.set(hasSelection())
    }

    /**
     * Open the picker from the option
     */
    fun requestPick() {
        // An enabled option goes through the warning dialog first and opens the picker only if
        // that emits true. Otherwise the picker opens directly.
        if (parent.isOptionEnabled(this)) {
            // This throws if the fragment has no context.
            parent.context!!.apply {
                AddresseeOptionWarningDialog.intercept(this)
                        .observeOn(AndroidSchedulers.mainThread())
                        .filter { it }
                        .subscribe({
                            goPickValue()
                        }, Timber::e)
                        .addToWithTag("addressee", parent)
            }
            return
        }
        goPickValue()
    }

    fun setLocked(lock: Boolean) {
        selectedFlag.set(lock)
        binding?.run {
            listOf(root, tvTitle, ivIcon).forEach {
                it.isClickable = !lock
                it.isEnabled = !lock
            }
        }
        setSummaryText(if (lock) buildSummary() else notSelectedText)
    }

    fun setSummaryText(value: CharSequence) {
        summaryText.set(value)
    }

    fun resetSummary() {
        setSummaryText(buildSummary())
    }

    /**
     * This is a no-op by default, so only options that prefill from a push need to override it.
     */
    override fun showPush(push: PushDetailed) {}

    /**
     * @return the [CharSequence] content of the summary TextView
     */
    abstract fun buildSummary(): CharSequence

    /**
     * Open the picker to edit this option
     */
    abstract fun goPickValue()

    /**
     * @return true if any selection has already been made, false otherwise
     */
    abstract fun hasSelection(): Boolean

    /**
     * Reset this option's selection
     */
    abstract fun clearSelection()
}
