/*
 * Binds the add-education row: its single button is found by id and, once an AddEducationItem is
 * set through the item variable, the button's click is forwarded to that item's callback.
 * setVariable stores the item and schedules a rebind; hasPendingBindings compares it with the last
 * wired item, and executeBindings rewires the listener only when they differ and the item is
 * non-null.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of layout item_my_profile_add_new_education.
 */
public class AddEducationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.add, 1);
    }

    public final android.widget.Button add;


    public AddEducationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private AddEducationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.add = (android.widget.Button) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static AddEducationBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_profile_add_new_education, root, attachToRoot);
    }

    public static AddEducationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (biz.i20.campuzcore.BR.item == variableId) {
            // The cast throws ClassCastException if a value of another type is passed for the item
            // id; null passes.
            item = (biz.i20.campuzcore.profile.edit.AddEducationItem) variable;
            requestRebind();
            return true;
        }
        return false;
    }

    @Nullable
    private biz.i20.campuzcore.profile.edit.AddEducationItem item;
    @Nullable
    private biz.i20.campuzcore.profile.edit.AddEducationItem wired;

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reference inequality, so setting the same item again leaves nothing pending, while a new
        // item or null does.
        return item != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expression: the button adds a new education row.
     */
    @Override
    protected void executeBindings() {
        if (item != null && item != wired) {
            wired = item;
            // The lambda reads the wired field at click time. Setting null leaves the old listener
            // in place, because the null check skips rewiring while hasPendingBindings keeps
            // returning true.
            add.setOnClickListener(v -> wired.getOnAddNewEducationClick().invoke());
        }
    }
}
