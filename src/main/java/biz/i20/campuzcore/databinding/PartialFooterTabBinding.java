package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout partial_footer_tab; the code uses it as FooterTabBinding.
 */
public class PartialFooterTabBinding extends FooterTabBinding {
    public PartialFooterTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
