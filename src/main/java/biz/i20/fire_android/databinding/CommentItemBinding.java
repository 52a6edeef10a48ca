package biz.i20.fire_android.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the fire_android mapper builds for layout item_comment. It is the campuzcore binding of that layout, so the
 * one layout serves the module's comment rows and the core's comment holder alike.
 */
public class CommentItemBinding extends biz.i20.campuzcore.databinding.CommentItemBinding {
    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
