package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout partial_description_expandable; the code uses it as PartialDescriptionExpandableBinding.
 */
public class PartialDescriptionExpandableBinding2 extends PartialDescriptionExpandableBinding {
    public PartialDescriptionExpandableBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
