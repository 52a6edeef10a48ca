package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_push_workshop_addressee.
 */
public class ComponentPushWorkshopAddresseeBinding extends AddresseeBinding {

    public ComponentPushWorkshopAddresseeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
