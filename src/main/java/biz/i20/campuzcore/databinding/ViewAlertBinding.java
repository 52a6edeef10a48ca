package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout view_alert; the code uses it as AlertItemBinding.
 */
public class ViewAlertBinding extends AlertItemBinding {
    public ViewAlertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
