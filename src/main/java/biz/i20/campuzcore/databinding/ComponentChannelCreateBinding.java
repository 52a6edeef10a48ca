package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_channel_create.
 */
public class ComponentChannelCreateBinding extends ChannelCreateBinding {

    public ComponentChannelCreateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
