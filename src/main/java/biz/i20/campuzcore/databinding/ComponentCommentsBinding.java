package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_comments.
 */
public class ComponentCommentsBinding extends CommentsBinding {

    public ComponentCommentsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
