package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout saas_dialog_wrap_wrap.
 */
public class SaasDialogWrapWrapBinding extends RolePickerDialogBinding {

    public SaasDialogWrapWrapBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
