package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout item_synopsis_info.
 */
public class ItemSynopsisInfoBinding extends SynopsisActionsBinding {

    public ItemSynopsisInfoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
