/*
 * Holds the avatar image and the name, place and score text views of one leaderboard row, found by
 * id when the binding is built and exposed as public fields. There are no variables: setVariable
 * rejects every id. The only state is a dirty flag that the constructor's invalidateAll sets to 1,
 * executeBindings resets to 0 and hasPendingBindings reports.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of one row of a leaderboard.
 */
public class ComponentLeaderListItemBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings receives null for them.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.avatar, 1);
        VIEWS_WITH_IDS.put(R.id.name, 2);
        VIEWS_WITH_IDS.put(R.id.place, 3);
        VIEWS_WITH_IDS.put(R.id.score, 4);
    }

    public final ImageView avatar;
    public final TextView name;
    public final TextView place;
    public final TextView score;

    /**
     * Starts at -1, with all bits set, and the constructor's invalidateAll replaces it with 1
     * before any caller can see it.
     */
    private long mDirtyFlags = -1L;

    public ComponentLeaderListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots are needed because the highest mapped index is 4 (score); slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Protected, so a subclass may pass an array it built itself, but slots 1 to 4 must hold an
     * ImageView and then three TextViews or the casts fail.
     */
    protected ComponentLeaderListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.avatar = (ImageView) bindings[1];
        this.name = (TextView) bindings[2];
        this.place = (TextView) bindings[3];
        this.score = (TextView) bindings[4];
        setRootTag(root);
        // Requests the first rebind, so the pending flag is cleared once the framework runs
        // executeBindings.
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
