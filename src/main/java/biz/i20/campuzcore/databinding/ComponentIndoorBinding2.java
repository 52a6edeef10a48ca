package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_indoor; the code uses it as ComponentIndoorBinding.
 */
public class ComponentIndoorBinding2 extends ComponentIndoorBinding {
    public ComponentIndoorBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
