package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout photo_slider_video_slide.
 */
public class PhotoSliderVideoSlideBinding extends VideoSlideBinding {

    public PhotoSliderVideoSlideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
