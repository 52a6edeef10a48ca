package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout channel_feed_item.
 */
public class ChannelFeedItemBinding extends PostControlsBinding {

    public ChannelFeedItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
