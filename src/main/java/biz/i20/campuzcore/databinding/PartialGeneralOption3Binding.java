package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout partial_general_option3.
 */
public class PartialGeneralOption3Binding extends OptionBinding {

    public PartialGeneralOption3Binding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
