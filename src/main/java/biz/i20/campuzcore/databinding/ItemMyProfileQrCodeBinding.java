/*
 * Keeps the FrameLayout root of its layout plus one dirty bit. invalidateAll raises the bit,
 * executeBindings lowers it, and hasPendingBindings reads it under the same lock.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout item_my_profile_qr_code: no code binds its views or variables, so it holds the root only and a binding
 * pass only clears the dirty flag.
 */
public class ItemMyProfileQrCodeBinding extends ViewDataBinding {

    /**
     * Starts with all bits set, so the binding counts as pending before the constructor's
     * invalidateAll narrows it to 0x1; a pass then sets it to 0.
     */
    private long mDirtyFlags = -1L;
    // views
    private final android.widget.FrameLayout mboundView0;

    public ItemMyProfileQrCodeBinding(DataBindingComponent bindingComponent, View root) {
        // One slot for the root, with no includes or id map, since no child view is mapped.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }
    private ItemMyProfileQrCodeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // The root's tag was used by mapBindings to place it in slot 0, and is cleared once that
        // is done.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock on this is shared with hasPendingBindings and executeBindings, so an
        // invalidation and a pass do not race on the bit.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        // Stores nothing, whatever the id.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
