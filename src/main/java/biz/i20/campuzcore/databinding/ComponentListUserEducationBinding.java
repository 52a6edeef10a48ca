package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_list_user_education; the code uses it as UserFilterBinding.
 */
public class ComponentListUserEducationBinding extends UserFilterBinding {
    public ComponentListUserEducationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
