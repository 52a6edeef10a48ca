/*
 * Exposes the comment, image and name views of one group list entry, and offers two inflate entry
 * points, one of which creates an unattached view. It accepts no variables and tracks no state, so
 * invalidation only schedules a pass that has nothing to apply.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_group_list_item_in.
 */
public class GroupItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Comment, image and name go to slots 1, 2 and 3; slot 0 is the root.
        VIEWS_WITH_IDS.put(R.id.comment, 1);
        VIEWS_WITH_IDS.put(R.id.image, 2);
        VIEWS_WITH_IDS.put(R.id.name, 3);
    }

    public final TextView comment;
    public final ImageView image;
    public final TextView name;

    public GroupItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root plus three views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private GroupItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.comment = (TextView) bindings[1];
        this.image = (ImageView) bindings[2];
        this.name = (TextView) bindings[3];
        setRootTag(root);
        // Schedules the first pass; with no state kept it is only a rebind request.
        invalidateAll();
    }

    public static GroupItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates component_group_list_item_in and returns the binding its mapper
        // creates for that layout.
        return DataBindingUtil.inflate(inflater, R.layout.component_group_list_item_in, root, attachToRoot);
    }

    public static GroupItemBinding inflate(LayoutInflater inflater) {
        // Passing null as parent with attachToRoot false leaves the new view detached, and
        // LayoutInflater then ignores the layout parameters declared on the layout's root.
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused with false.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No state exists, so nothing is ever reported pending.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The views are set by the code that holds the binding; only included bindings are run.
     */
    @Override
    protected void executeBindings() {
    }
}
