package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout view_user_rel_type_picker_wrap.
 */
public class ViewUserRelTypePickerWrapBinding extends PickerDialogBinding {

    public ViewUserRelTypePickerWrapBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
