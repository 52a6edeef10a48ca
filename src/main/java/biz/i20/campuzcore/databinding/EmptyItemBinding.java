/*
 * Binding for a row with no bound views. It keeps a one-bit dirty flag that invalidateAll sets and
 * a binding pass clears, so hasPendingBindings reports whether a pass is still owed.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of the empty row.
 */
public class EmptyItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
    }


    /**
     * Starts with all bits set, but the constructor's invalidateAll narrows it to bit 0 before
     * anything reads it.
     */
    private long mDirtyFlags = -1L;

    public EmptyItemBinding(DataBindingComponent bindingComponent, View root) {
        // With no ids mapped, the single slot only has room for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
    }

    protected EmptyItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Takes this object's lock, the same one that hasPendingBindings and executeBindings
            // take around the flag.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There is nothing to write to views, so the pass just marks the binding clean.
            mDirtyFlags = 0;
        }
    }
}
