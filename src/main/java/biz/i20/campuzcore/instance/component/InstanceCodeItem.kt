/*
 * Shows an input where the user types an instance code and submits it with the send button or the
 * keyboard's done action. submitCode trims the code, looks it up through ZalveroInstanceManager on
 * an Rx stream observed on the main thread, and either selects the result or passes the error to
 * the manager's handler. createView must run first, since it sets the binding every other member
 * uses. Binding the view also wires the hint to copy a link and opens the keyboard.
 */
package biz.i20.campuzcore.instance.component

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.calendar.util.ResourceUtils
import app.view.setVisibleOrGone
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ComponentInputCodeBinding
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.RepeatedClickGuard
import biz.i20.campuzcore.util.ScreenRules
import biz.i20.campuzcore.util.dialog.SaasDialogs
import biz.i20.data.database.entity.DataObject
import io.reactivex.android.schedulers.AndroidSchedulers
import ui.viewext.FabHelper
import ui.viewext.setOnDoneAction

/**
 * Raw field text, untrimmed; submitCode checks it for blankness before trimming, so
 * whitespace-only input counts as empty.
 */
private val ComponentInputCodeBinding.code: String
    get() = codeInput.text.toString()

/**
 * [InstanceCodeItem]
 * this is the instance code taking input item
 */
class InstanceCodeItem(obj: DataObject<*, *>, parent: BaseComponent?) :
    BaseObjectComponent(obj, parent) {
    private lateinit var binding: ComponentInputCodeBinding

    private fun submitCode() {
        // Clears an error left on the field by an earlier attempt.
        binding.codeInput.error = null
        val code = binding.code
        if (code.isBlank()) {
            showSnackbar(StringRes.component_input_code_enter_code_please)
        } else {
            // Disabled while the lookup runs so repeated taps or done actions do not start a
            // second request; doFinally turns it back on after success, error or disposal.
            binding.sendCode.isEnabled = false
            val disposable = ZalveroInstanceManager.getInstanceByCode(code.trim())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally { binding.sendCode.isEnabled = true }
                .subscribe(ZalveroInstanceManager::selectInstance) { e ->
                    ZalveroInstanceManager.handleError(binding.contextOf(), e)
                }
            track(disposable)
        }
    }

    override fun createView(ctx: Context, group: ViewGroup?): android.view.View {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(ctx),
            LayoutIds.component_input_code,
            group,
            false
        )
        binding.sendCode.setOnClickListener { submitCode() }
        binding.codeInput.setOnDoneAction { submitCode() }
        binding.cancel.setOnClickListener { SaasDialogs.showSignOutConfirmation(binding.contextOf()) }
        // The cancel button offers sign-out and is shown only when ScreenRules.canUseFeature()
        // returns true.
        binding.cancel.setVisibleOrGone(ScreenRules.canUseFeature())

        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        // Tapping the hint copies the link from SettingsManager to the clipboard and shows a ":)"
        // message, with the action wrapped in RepeatedClickGuard.
        RepeatedClickGuard {
            ResourceUtils.copyToClipboard(
                activity,
                SettingsManager.instance.getMobileFacebookLink()
            )
            showErrorMessage(":)")
        }.setupClickListener(binding.inputTextHint)

        // Opens the keyboard on the code field each time the view is bound.
        FabHelper.showKeyboard(binding.codeInput)
    }
}
