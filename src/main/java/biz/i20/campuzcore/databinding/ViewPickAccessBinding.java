package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout view_pick_access; the code uses it as PickAccessBinding.
 */
public class ViewPickAccessBinding extends PickAccessBinding {
    public ViewPickAccessBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
