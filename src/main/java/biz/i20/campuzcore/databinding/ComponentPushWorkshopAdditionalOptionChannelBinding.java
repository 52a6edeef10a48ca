package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_push_workshop_additional_option_channel.
 */
public class ComponentPushWorkshopAdditionalOptionChannelBinding extends ChannelOptionBinding {

    public ComponentPushWorkshopAdditionalOptionChannelBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
