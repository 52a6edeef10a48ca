package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_group_list_item_in.
 */
public class ComponentGroupListItemInBinding extends GroupItemBinding {

    public ComponentGroupListItemInBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
