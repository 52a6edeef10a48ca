/*
 * Gives layout partial_education_checkbox a concrete binding by passing its constructor arguments
 * straight to EducationCheckboxBinding, adding nothing of its own.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout partial_education_checkbox.
 */
public class PartialEducationCheckboxBinding extends EducationCheckboxBinding {

    public PartialEducationCheckboxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
