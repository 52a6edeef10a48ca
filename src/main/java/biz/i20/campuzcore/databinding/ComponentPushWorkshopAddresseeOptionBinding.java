package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_push_workshop_addressee_option.
 */
public class ComponentPushWorkshopAddresseeOptionBinding extends OptionItemBinding2 {

    public ComponentPushWorkshopAddresseeOptionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
