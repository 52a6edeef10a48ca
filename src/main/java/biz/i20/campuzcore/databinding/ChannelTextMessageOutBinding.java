package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout channel_text_message_out; the code uses it as TextPostBinding.
 */
public class ChannelTextMessageOutBinding extends TextPostBinding {
    public ChannelTextMessageOutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
