/*
 * Gives layout expanding_search_view its own binding type, reusing the views and controller
 * handling of ExpandingSearchBinding unchanged.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout expanding_search_view.
 */
public class ExpandingSearchViewBinding extends ExpandingSearchBinding {

    public ExpandingSearchViewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
