/*
 * Binds a layout holding an image and a list to one optional footer component, tracked through a
 * single dirty bit. Setting the component, by setComponent or by setVariable with BR.component,
 * stores it, raises the bit and asks the library for a rebind. executeBindings then only clears
 * the flags and writes nothing to the views, so whoever holds the binding fills the two public
 * views.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.footer.WideBannerFooterComponent;

/**
 * Binding of the wide banner footer (its list) and of one wide banner (its image).
 */
public class WideBannerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each view with an id to its slot in the array mapBindings fills: image to 1 and
     * recycler_view to 2, the slots the constructor reads back.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.image, 1);
        VIEWS_WITH_IDS.put(R.id.recycler_view, 2);
    }

    public final ImageView image;
    public final RecyclerView recyclerView;
    protected WideBannerFooterComponent mComponent;

    /**
     * Starts with every bit set, so the binding counts as pending until invalidateAll narrows it
     * to the single bit.
     */
    private long mDirtyFlags = -1L;

    public WideBannerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    protected WideBannerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 means no observable fields are watched, which is why onFieldChange always answers
        // false.
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        this.recyclerView = (RecyclerView) bindings[2];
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
        if (BR.component == variableId) {
            setComponent((WideBannerFooterComponent) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setComponent(WideBannerFooterComponent component) {
        this.mComponent = component;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public WideBannerFooterComponent getComponent() {
        return mComponent;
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
