package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_time_counter_vm_footer; the code uses it as FooterBinding.
 */
public class ComponentTimeCounterVmFooterBinding extends FooterBinding {
    public ComponentTimeCounterVmFooterBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
