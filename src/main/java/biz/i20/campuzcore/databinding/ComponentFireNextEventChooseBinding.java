package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_fire_next_event_choose.
 */
public class ComponentFireNextEventChooseBinding extends FireEventChooseBinding {

    public ComponentFireNextEventChooseBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
