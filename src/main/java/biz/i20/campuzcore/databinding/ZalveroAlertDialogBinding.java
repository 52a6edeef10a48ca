package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout zalvero_alert_dialog; the code uses it as DialogAlertBinding.
 */
public class ZalveroAlertDialogBinding extends DialogAlertBinding {
    public ZalveroAlertDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
