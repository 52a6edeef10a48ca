package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout item_synopsis.
 */
public class ItemSynopsisBinding extends SynopsisWithPreviewBinding {

    public ItemSynopsisBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
