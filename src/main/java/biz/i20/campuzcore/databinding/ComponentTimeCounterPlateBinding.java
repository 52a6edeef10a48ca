package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_time_counter_plate; the code uses it as CounterPlateBinding.
 */
public class ComponentTimeCounterPlateBinding extends CounterPlateBinding {
    public ComponentTimeCounterPlateBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
