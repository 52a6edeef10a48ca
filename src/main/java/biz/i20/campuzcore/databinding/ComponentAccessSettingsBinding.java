package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_access_settings; the code uses it as AccessSettingsBinding.
 */
public class ComponentAccessSettingsBinding extends AccessSettingsBinding {
    public ComponentAccessSettingsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
