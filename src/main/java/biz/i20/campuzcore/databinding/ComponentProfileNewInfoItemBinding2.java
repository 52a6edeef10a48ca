package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_profile_new_info_item.
 */
public class ComponentProfileNewInfoItemBinding2 extends ComponentProfileNewInfoItemBinding {

    public ComponentProfileNewInfoItemBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
