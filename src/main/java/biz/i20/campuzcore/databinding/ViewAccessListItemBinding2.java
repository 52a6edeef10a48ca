package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout view_access_list_item; the code uses it as ViewAccessListItemBinding.
 */
public class ViewAccessListItemBinding2 extends ViewAccessListItemBinding {
    public ViewAccessListItemBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
