package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout item_connection_error.
 */
public class ItemConnectionErrorBinding extends BannerBinding2 {

    public ItemConnectionErrorBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
