/*
 * Builds a FullScreenBannerBinding for the component full screen banner layout, handing the
 * component and root straight to it.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout component_full_screen_banner.
 */
public class ComponentFullScreenBannerBinding extends FullScreenBannerBinding {

    public ComponentFullScreenBannerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
