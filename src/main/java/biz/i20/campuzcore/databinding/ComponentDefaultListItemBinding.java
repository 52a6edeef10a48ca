/*
 * Adds nothing to TagListItemBinding; its constructor hands the binding component and root view
 * straight to it.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout component_default_list_item.
 */
public class ComponentDefaultListItemBinding extends TagListItemBinding {

    public ComponentDefaultListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
