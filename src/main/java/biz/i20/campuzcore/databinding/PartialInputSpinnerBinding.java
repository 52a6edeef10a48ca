package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout partial_input_spinner; the code uses it as SpinnerBinding.
 */
public class PartialInputSpinnerBinding extends SpinnerBinding {
    public PartialInputSpinnerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
