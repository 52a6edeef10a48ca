package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_push_workshop.
 */
public class ComponentPushWorkshopBinding extends PushWorkshopBinding {

    public ComponentPushWorkshopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
