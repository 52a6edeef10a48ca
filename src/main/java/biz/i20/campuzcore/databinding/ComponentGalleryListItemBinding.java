/*
 * Holds the image and title views of a gallery tile and one GalleryItem variable. setListItem,
 * reached directly or through setVariable with BR.listItem, stores the item, raises the dirty bit
 * and requests a rebind. The binding pass then clears the bit and writes no view.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.listitem.GalleryItem;

/**
 * Binding of one gallery tile.
 */
public class ComponentGalleryListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // The image goes in slot 1 and the title in slot 2. With the root in slot 0, mapBindings
        // gets three slots.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.image, 1);
        VIEWS_WITH_IDS.put(R.id.title, 2);
    }

    public final ImageView image;
    public final TextView title;
    protected GalleryItem mListItem;

    private long mDirtyFlags = -1L;

    public ComponentGalleryListItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Protected rather than private, so a subclass can pass in its own mapped array.
     */
    protected ComponentGalleryListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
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
            // True until executeBindings resets the flags. It is read under the same lock that
            // setListItem writes under.
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // A wrong type throws ClassCastException. Any id other than BR.listItem returns false
        // without storing anything.
        if (BR.listItem == variableId) {
            setListItem((GalleryItem) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setListItem(GalleryItem listItem) {
        this.mListItem = listItem;
        // ORs in bit 0x1 instead of overwriting, so any other set bits survive until the pass
        // clears them all.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public GalleryItem getListItem() {
        return mListItem;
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
