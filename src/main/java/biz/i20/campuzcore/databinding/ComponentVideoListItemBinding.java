/*
 * Gives layout component_video_list_item its own binding type while reusing the views and
 * behaviour of VideoItemBinding.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout component_video_list_item.
 */
public class ComponentVideoListItemBinding extends VideoItemBinding {

    public ComponentVideoListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
