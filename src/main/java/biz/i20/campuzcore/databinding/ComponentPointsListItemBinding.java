/*
 * Gives layout component_points_list_item its own binding type while reusing the views and
 * behavior of PointsItemBinding without adding anything.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout component_points_list_item.
 */
public class ComponentPointsListItemBinding extends PointsItemBinding {

    public ComponentPointsListItemBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
