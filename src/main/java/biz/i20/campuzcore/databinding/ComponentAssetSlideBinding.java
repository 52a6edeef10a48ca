package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_asset_slide; the code uses it as AssetSlideBinding.
 */
public class ComponentAssetSlideBinding extends AssetSlideBinding {
    public ComponentAssetSlideBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
