package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_comment_target_news.
 */
public class ComponentCommentTargetNewsBinding extends NewsCommentBinding {

    public ComponentCommentTargetNewsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
