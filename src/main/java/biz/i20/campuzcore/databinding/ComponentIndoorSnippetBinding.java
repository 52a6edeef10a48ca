package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_indoor_snippet; the code uses it as EntityInfoBinding.
 */
public class ComponentIndoorSnippetBinding extends EntityInfoBinding {
    public ComponentIndoorSnippetBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
