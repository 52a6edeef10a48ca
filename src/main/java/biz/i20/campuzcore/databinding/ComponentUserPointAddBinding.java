package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_user_point_add; the code uses it as UserPointAddBinding.
 */
public class ComponentUserPointAddBinding extends UserPointAddBinding {
    public ComponentUserPointAddBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
