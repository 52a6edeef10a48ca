/*
 * Holds the photo image view of one list row and a PhotoItem passed in under the listItem variable
 * id. Setting the item stores it, marks the binding dirty and requests a rebind. executeBindings
 * then only clears the dirty flag, and hasPendingBindings reports whether the flag is nonzero.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.listitem.PhotoItem;

/**
 * Binding of one photo of a list.
 */
public class ComponentPhotoListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The photo goes to slot 1, the slot the constructor casts to ImageView.
        VIEWS_WITH_IDS.put(R.id.photo, 1);
    }

    public final ImageView photo;
    /**
     * The item last given through setListItem or setVariable; null until one is set.
     */
    protected PhotoItem mListItem;

    private long mDirtyFlags = -1L;

    public ComponentPhotoListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots, one past the highest index 1; slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    protected ComponentPhotoListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.photo = (ImageView) bindings[1];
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
            // Nonzero means pending, whether from construction, invalidateAll or setListItem.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.listItem == variableId) {
            // The cast means a non-PhotoItem value throws ClassCastException, while null passes
            // the cast and is stored.
            setListItem((PhotoItem) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setListItem(PhotoItem listItem) {
        this.mListItem = listItem;
        synchronized (this) {
            // OR-ing keeps any bit already set and adds bit 1, so a fresh binding stays at 1 after
            // setListItem until executeBindings clears it.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public PhotoItem getListItem() {
        return mListItem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Resetting to 0 makes hasPendingBindings false until the next setListItem or
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
}
