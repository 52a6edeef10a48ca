package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_time_counter_vm_carousel; the code uses it as BannerBinding.
 */
public class ComponentTimeCounterVmCarouselBinding extends BannerBinding {
    public ComponentTimeCounterVmCarouselBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
