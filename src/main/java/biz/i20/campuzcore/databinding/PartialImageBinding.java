package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout partial_image.
 */
public class PartialImageBinding extends ImageHeaderBinding {

    public PartialImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
