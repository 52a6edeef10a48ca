package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_time_counter_vm_full_screen; the code uses it as FullscreenBinding.
 */
public class ComponentTimeCounterVmFullScreenBinding extends FullscreenBinding {
    public ComponentTimeCounterVmFullScreenBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
