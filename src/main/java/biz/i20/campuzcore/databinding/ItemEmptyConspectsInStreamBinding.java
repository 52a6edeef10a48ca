package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout item_empty_conspects_in_stream.
 */
public class ItemEmptyConspectsInStreamBinding extends EmptyConspectsBinding {

    public ItemEmptyConspectsInStreamBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
