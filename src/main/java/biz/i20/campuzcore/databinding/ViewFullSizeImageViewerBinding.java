/*
 * Binds the full-size image viewer: a ViewPager for the pages and a share view whose click is
 * wired to a FullSizeImageDialog. setDialog stores the dialog and requests a rebind.
 * executeBindings records which dialog it wired, and hasPendingBindings compares that record with
 * the current dialog to tell whether a pass is still owed.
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
import androidx.viewpager.widget.ViewPager;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.imageviewer.FullSizeImageDialog;

/**
 * Binding of layout view_full_size_image_viewer.
 */
public class ViewFullSizeImageViewerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.images, 1);
        // images fills slot 1 and share fills slot 2; slot 0 is the root, hence 3 slots.
        VIEWS_WITH_IDS.put(R.id.share, 2);
    }

    public final ViewPager images;
    public final View share;
    @Nullable
    protected FullSizeImageDialog dialog;

    public ViewFullSizeImageViewerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ViewFullSizeImageViewerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.images = (ViewPager) bindings[1];
        this.share = (View) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ViewFullSizeImageViewerBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_full_size_image_viewer, root, attachToRoot);
    }

    public void setDialog(@Nullable FullSizeImageDialog dialog) {
        this.dialog = dialog;
        requestRebind();
    }

    @Nullable
    public FullSizeImageDialog getDialog() {
        return dialog;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.dialog == variableId) {
            // The cast is unchecked, so a value of another type throws ClassCastException; null is
            // allowed and detaches the click handler on the next pass.
            setDialog((FullSizeImageDialog) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Example: after setDialog(d) the field is d while wired is still null, so this returns
        // true; once executeBindings runs, wired is d and it returns false. Setting null
        // afterwards makes it true again until the next pass.
        return dialog != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The pages are set by the dialog; the share button shares the current image.
     */
    @Override
    protected void executeBindings() {
        // Copying the field to a local keeps the listener tied to the dialog seen in this pass,
        // even if setDialog replaces the field later.
        FullSizeImageDialog current = dialog;
        wired = current;
        // A null dialog removes the listener, so the share view stops reacting to taps.
        share.setOnClickListener(current == null ? null : v -> current.loadCurrentImage());
    }

    @Nullable
    private FullSizeImageDialog wired;
}
