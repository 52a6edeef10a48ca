package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout item_subtitle; the code uses it as MemberRowBinding.
 */
public class ItemSubtitleBinding extends MemberRowBinding {
    public ItemSubtitleBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
