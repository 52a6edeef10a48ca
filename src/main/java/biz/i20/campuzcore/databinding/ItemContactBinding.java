/*
 * Gives layout item_contact the ContactItemBinding type, passing the component and root straight
 * to its constructor.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout item_contact.
 */
public class ItemContactBinding extends ContactItemBinding {

    public ItemContactBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
