package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout channel_image_message_inc; the code uses it as ImagePostBinding.
 */
public class ChannelImageMessageIncBinding extends ImagePostBinding {
    public ChannelImageMessageIncBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
