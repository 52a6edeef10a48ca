/*
 * Adds no members: the constructor passes its arguments straight to WideBannerBinding, so all
 * behaviour comes from there.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout item_wide_banner.
 */
public class ItemWideBannerBinding extends WideBannerBinding {

    public ItemWideBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
