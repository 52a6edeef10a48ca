package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_synergy_auth.
 */
public class ComponentSynergyAuthBinding extends SynergyAuthBinding {

    public ComponentSynergyAuthBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
