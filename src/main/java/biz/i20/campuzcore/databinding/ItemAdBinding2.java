/*
 * Gives layout item_ad the ItemAdBinding behaviour, passing the component and root straight to its
 * public constructor.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout item_ad.
 */
public class ItemAdBinding2 extends ItemAdBinding {

    public ItemAdBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
