/*
 * Holds the date, title and actions text views of one push list row, so a holder can fill them
 * directly. Construction maps three ids into a four-slot array and casts slots 1 to 3 into the
 * fields. No variables or expressions exist, so setVariable rejects every id, hasPendingBindings
 * stays false, and executeBindings writes nothing.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_push_list_item.
 */
public class ComponentPushListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The slot order date, title, actions must stay in step with the casts in the private
        // constructor.
        VIEWS_WITH_IDS.put(R.id.date, 1);
        VIEWS_WITH_IDS.put(R.id.title, 2);
        VIEWS_WITH_IDS.put(R.id.actions, 3);
    }

    public final TextView date;
    public final TextView title;
    public final TextView actions;

    public ComponentPushListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots cover indices 0 to 3, one more than the highest slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentPushListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.date = (TextView) bindings[1];
        this.title = (TextView) bindings[2];
        this.actions = (TextView) bindings[3];
        setRootTag(root);
        // Schedules a pass even though nothing is bound, following the library's usual
        // construction sequence.
        invalidateAll();
    }

    public static ComponentPushListItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout and returns the binding built for its root.
        // attachToRoot decides whether the inflated tree is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.component_push_list_item, root, attachToRoot);
    }

    public static ComponentPushListItemBinding inflate(LayoutInflater inflater) {
        // Creates a row with no parent and no attaching, so the caller must add getRoot() to a
        // container.
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returning false tells callers that this layout has no variable with that id.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
