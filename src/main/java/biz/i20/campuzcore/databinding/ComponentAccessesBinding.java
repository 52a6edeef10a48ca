package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_accesses; the code uses it as AccessesBinding.
 */
public class ComponentAccessesBinding extends AccessesBinding {
    public ComponentAccessesBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
