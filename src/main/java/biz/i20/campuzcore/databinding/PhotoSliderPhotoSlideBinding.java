package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout photo_slider_photo_slide.
 */
public class PhotoSliderPhotoSlideBinding extends PhotoSlidePhotoBinding {

    public PhotoSliderPhotoSlideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
