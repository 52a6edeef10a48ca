package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_comment; the code uses it as CommentItemBinding.
 */
public class ComponentCommentBinding extends CommentItemBinding {
    public ComponentCommentBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
