package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_list_section; the code uses it as SectionBinding.
 */
public class ComponentListSectionBinding extends SectionBinding {
    public ComponentListSectionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
