package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_contest_registration.
 */
public class ComponentContestRegistrationBinding extends RegistrationBinding {

    public ComponentContestRegistrationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
