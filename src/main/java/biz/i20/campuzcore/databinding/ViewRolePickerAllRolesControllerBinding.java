package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout view_role_picker_all_roles_controller.
 */
public class ViewRolePickerAllRolesControllerBinding extends CheckboxBinding {

    public ViewRolePickerAllRolesControllerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
