/*
 * Gives layout component_current_events_list_no_data its own binding type, with all behaviour
 * taken from NoDataBinding.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout component_current_events_list_no_data.
 */
public class ComponentCurrentEventsListNoDataBinding extends NoDataBinding {

    public ComponentCurrentEventsListNoDataBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
