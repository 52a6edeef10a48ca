package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout item_media_box.
 */
public class ItemMediaBoxBinding extends MediaBoxBinding {

    public ItemMediaBoxBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
