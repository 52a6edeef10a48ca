package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout view_video_set_item.
 */
public class ViewVideoSetItemBinding extends VideoSetItemBinding {

    public ViewVideoSetItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
