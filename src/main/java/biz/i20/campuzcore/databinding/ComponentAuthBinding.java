package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_auth.
 */
public class ComponentAuthBinding extends AuthBinding {

    public ComponentAuthBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
