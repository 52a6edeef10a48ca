package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout item_synopsis_without_preview.
 */
public class ItemSynopsisWithoutPreviewBinding extends SynopsisMenuBinding {

    public ItemSynopsisWithoutPreviewBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
