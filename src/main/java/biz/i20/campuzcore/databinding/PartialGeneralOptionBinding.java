/*
 * Wraps an inflated partial_general_option view tree, finding its icon, title and value views by
 * id and exposing them as final fields for outside code to fill. The option variable is only
 * stored: setting it requests no rebind, hasPendingBindings always answers false and
 * executeBindings does nothing, so nothing in this class writes to the views.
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
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_general_option.
 */
public class PartialGeneralOptionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Each id maps to a slot in the array mapBindings returns, with slot 0 kept for the root;
        // the slots 1 to 3 given here must match the indices the private constructor reads back.
        VIEWS_WITH_IDS.put(R.id.icon, 1);
        VIEWS_WITH_IDS.put(R.id.title, 2);
        VIEWS_WITH_IDS.put(R.id.value, 3);
    }

    public final ImageView icon;
    public final TextView title;
    public final TextView value;
    @Nullable
    protected Object option;

    public PartialGeneralOptionBinding(DataBindingComponent bindingComponent, View root) {
        // The count 4 is the size of that array: the root slot plus the three id slots.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private PartialGeneralOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts assume the layout's views with these ids are an ImageView and two TextViews; a
        // different view type fails here with a ClassCastException.
        this.icon = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        this.value = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static PartialGeneralOptionBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.partial_general_option, root, attachToRoot);
    }

    public static PartialGeneralOptionBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Only stores the value and requests no rebind, so changing it never updates the views by
     * itself.
     */
    public void setOption(@Nullable Object option) {
        this.option = option;
    }

    @Nullable
    public Object getOption() {
        return option;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Accepts only the option id; any other id returns false, telling the caller the variable
        // does not belong to this layout.
        if (BR.option == variableId) {
            setOption((Object) variable);
            return true;
        }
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
