package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout channel_image_message_out; the code uses it as ImagePostBinding.
 */
public class ChannelImageMessageOutBinding extends ImagePostBinding {
    public ChannelImageMessageOutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
