package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout item_my_profile_add_new_education.
 */
public class ItemMyProfileAddNewEducationBinding extends AddEducationBinding {

    public ItemMyProfileAddNewEducationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
