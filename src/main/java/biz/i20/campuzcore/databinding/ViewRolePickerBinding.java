package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout view_role_picker.
 */
public class ViewRolePickerBinding extends RolePickerBinding {

    public ViewRolePickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
