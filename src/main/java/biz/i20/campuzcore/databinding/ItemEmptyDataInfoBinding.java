package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout item_empty_data_info.
 */
public class ItemEmptyDataInfoBinding extends FooterBinding2 {

    public ItemEmptyDataInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
