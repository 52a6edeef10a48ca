package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_place_structure; the code uses it as PlaceStructureBinding.
 */
public class ComponentPlaceStructureBinding extends PlaceStructureBinding {
    public ComponentPlaceStructureBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
