package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout view_video_set_list.
 */
public class ViewVideoSetListBinding extends VideoSetListBinding {

    public ViewVideoSetListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
