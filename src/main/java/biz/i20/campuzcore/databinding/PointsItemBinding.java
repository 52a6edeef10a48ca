/*
 * Holds the four text views of one points record: category, created, description and points, found
 * by id in slots 1 to 4, with the root in slot 0. There is no variable and the binding pass only
 * clears the dirty flag, so the code holding the binding writes every text. The flag starts at -1,
 * invalidateAll sets it to 1 and a pass resets it to 0.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of one points record.
 */
public class PointsItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.category, 1);
        VIEWS_WITH_IDS.put(R.id.created, 2);
        VIEWS_WITH_IDS.put(R.id.description, 3);
        VIEWS_WITH_IDS.put(R.id.points, 4);
    }

    public final TextView category;
    public final TextView created;
    public final TextView description;
    public final TextView points;

    private long mDirtyFlags = -1L;

    public PointsItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Protected rather than private, so a subclass can pass its own mapped array; that array must
     * hold the four TextViews at slots 1 to 4.
     */
    protected PointsItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.category = (TextView) bindings[1];
        this.created = (TextView) bindings[2];
        this.description = (TextView) bindings[3];
        this.points = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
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
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist, so every id is refused.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
