package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout view_user_picker_item_selectable.
 */
public class ViewUserPickerItemSelectableBinding extends SelectableUserBinding {

    public ViewUserPickerItemSelectableBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
