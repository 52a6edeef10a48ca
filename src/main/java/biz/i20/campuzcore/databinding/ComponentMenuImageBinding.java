/*
 * Exposes the single image view of layout component_menu_image, found by id when the binding is
 * built. Two inflate helpers go through DataBindingUtil, one of them detached from any parent. No
 * dirty flag is kept, so hasPendingBindings is always false and executeBindings is empty;
 * invalidateAll, which the constructor calls, only schedules a rebind.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_menu_image.
 */
public class ComponentMenuImageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The image goes to slot 1, the slot the private constructor casts to ImageView.
        VIEWS_WITH_IDS.put(R.id.image, 1);
    }

    public final ImageView image;

    public ComponentMenuImageBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: index 1 for the image, with slot 0 left unread.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentMenuImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        // Tagging the root lets DataBindingUtil.getBinding return this binding for the view later.
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentMenuImageBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A null root means no parent layout params are generated; attachToRoot decides whether
        // the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.component_menu_image, root, attachToRoot);
    }

    public static ComponentMenuImageBinding inflate(LayoutInflater inflater) {
        // Inflates detached, with no parent and no attach, so the caller must add root to a parent
        // itself.
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Without a dirty flag this only schedules a rebind, and hasPendingBindings still reports
        // false afterwards.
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
