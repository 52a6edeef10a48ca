/*
 * Records whether a binding pass is owed, using one dirty flag that is set on creation and on
 * invalidation and cleared by each pass.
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
 * Binding of layout post_full_presentation: no code binds its views or variables, so it holds the root only.
 */
public class PostFullPresentationBinding extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Left empty: the layout has no id-bearing views to map, so only the root is found.
        VIEWS_WITH_IDS = new SparseIntArray();

    }

    /**
     * Starts as all bits set, so hasPendingBindings reports true from construction until the first
     * executeBindings clears it to 0.
     */
    private long mDirtyFlags = -1L;

    public PostFullPresentationBinding(DataBindingComponent bindingComponent, View root) {
        // One slot, for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, VIEWS_WITH_IDS));
    }

    private PostFullPresentationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The mapped array is not kept; only the root is used, through setRootTag.
        super(bindingComponent, root, 0);

        setRootTag(root);
        invalidateAll();
    }

    public static PostFullPresentationBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.post_full_presentation, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return false;
    }

    @Override
    public void invalidateAll() {
        // The flag is written and read under this object's lock, so invalidateAll,
        // hasPendingBindings and executeBindings observe each other's changes.
        synchronized (this) {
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound from variables: the code that holds the binding sets its views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
