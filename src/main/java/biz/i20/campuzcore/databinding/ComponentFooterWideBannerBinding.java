/*
 * Builds a WideBannerBinding for the footer wide banner layout, passing the component and root
 * straight to it.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout component_footer_wide_banner.
 */
public class ComponentFooterWideBannerBinding extends WideBannerBinding {

    public ComponentFooterWideBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
