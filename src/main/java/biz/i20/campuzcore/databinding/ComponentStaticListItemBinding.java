/*
 * Gives layout component_static_list_item its own binding type, taking every view and behavior
 * from TextItemBinding unchanged.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout component_static_list_item.
 */
public class ComponentStaticListItemBinding extends TextItemBinding {

    public ComponentStaticListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
