package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_channel_list_item.
 */
public class ComponentChannelListItemBinding extends ChannelItemBinding {

    public ComponentChannelListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
