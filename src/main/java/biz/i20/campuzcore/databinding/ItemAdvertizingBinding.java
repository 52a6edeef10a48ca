/*
 * Gives layout item_advertizing the AdvertizingListBinding type, handing the component and root
 * straight to its constructor without extra state.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout item_advertizing.
 */
public class ItemAdvertizingBinding extends AdvertizingListBinding {

    public ItemAdvertizingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
