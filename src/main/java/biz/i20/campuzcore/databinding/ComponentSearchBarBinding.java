/*
 * Gives layout component_search_bar its own binding type, taking every view and behavior from
 * SearchBarBinding unchanged.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout component_search_bar.
 */
public class ComponentSearchBarBinding extends SearchBarBinding {

    public ComponentSearchBarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
