package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_search_by_hashtag.
 */
public class ComponentSearchByHashtagBinding extends SearchByHashtagBinding {

    public ComponentSearchByHashtagBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
