package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout photo_slider.
 */
public class PhotoSliderBinding2 extends PhotoSliderBinding {

    public PhotoSliderBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
