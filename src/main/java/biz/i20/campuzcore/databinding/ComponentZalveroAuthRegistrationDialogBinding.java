package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_zalvero_auth_registration_dialog.
 */
public class ComponentZalveroAuthRegistrationDialogBinding extends RegistrationBinding2 {

    public ComponentZalveroAuthRegistrationDialogBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
