/*
 * Shows a RolePickerVm's view in a dialog and turns its confirmed choice into a Maybe. create
 * builds the dialog and assigns vm before showing it. The vm's callback emits the choice and
 * dismisses the dialog, and disposing the Maybe also dismisses it. Lifecycle order matters:
 * onCreateView inflates the vm's view into the container, and onViewCreated then calls attach to
 * wire the confirm button.
 */
package biz.i20.campuzcore.ng.engine.component.pushworkshop.pages.addressee.options.roles

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.Window
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import biz.i20.campuzcore.R
import biz.i20.campuzcore.accesspicker.RolePickerAccessModelRoles
import biz.i20.campuzcore.databinding.RolePickerDialogBinding
import app.view.setTextOrGone
import io.reactivex.Maybe

class RoleChoiceDialog : DialogFragment() {

    /**
     * Lateinit and set only by create before show; onCreateView reads it, so the dialog must be
     * started through create.
     */
    private lateinit var vm: RolePickerVm

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A dialog the system recreates has no vm and no caller left for the choice, so it closes.
        if (savedInstanceState != null) dismiss()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<RolePickerDialogBinding>(inflater, R.layout.saas_dialog_wrap_wrap, container, false).apply {
            pickerContainer.addView(vm.createView(inflater, pickerContainer))
            title.setTextOrGone(getString(R.string.role_picker_title))
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vm.attach()
    }

    override fun getTheme(): Int {
        return R.style.MaterialAlertDialogStyle
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Drops the window title, since the layout carries its own title text, and stretches the
        // window to full width with height following content.
        return super.onCreateDialog(savedInstanceState).apply {
            requestWindowFeature(Window.FEATURE_NO_TITLE)
            window?.setLayout(MATCH_PARENT, WRAP_CONTENT)
        }
    }

    companion object {

        /**
         * @param activity hosts the dialog
         * @param roles represents the roles with which the access should be modelled
         * @return a [Maybe] that will emit a [RoleChoice]
         */
        fun create(activity: AppCompatActivity, roles: RolePickerAccessModelRoles): Maybe<RoleChoice> {
            return Maybe.create { source ->
                val dialog = RoleChoiceDialog()

                // The vm's callback is the only place the Maybe succeeds; dismissing right after
                // closes the dialog once the choice is delivered.
                dialog.vm = RolePickerVm.newInstance(roles) { result ->
                    source.onSuccess(result)
                    dialog.dismiss()
                }

                // Disposing the subscriber before a choice is made closes the dialog.
                source.setCancellable {
                    dialog.dismiss()
                }

                dialog.show(activity.supportFragmentManager, null)
            }
        }
    }
}
