package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout item_my_profile_user_education.
 */
public class ItemMyProfileUserEducationBinding extends UserEducationBinding {

    public ItemMyProfileUserEducationBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
