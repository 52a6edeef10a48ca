/*
 * Finds the QR scanner view and progress frame of the scan-to-find-user layout and holds an
 * untyped component variable. The component is only stored, without marking anything dirty, and
 * executeBindings just clears the dirty flag. The binding is therefore pending from construction
 * or invalidateAll until the next executeBindings, and never because of the component.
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
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_user_point_search_by_qr.
 */
public class ComponentUserPointSearchByQrBinding extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.component_user_point_search_by_qr_scanner_view, 1);
        VIEWS_WITH_IDS.put(R.id.progress_root, 2);
    }

    public final me.dm7.barcodescanner.zxing.ZXingScannerView componentUserPointSearchByQrScannerView;
    public final android.widget.FrameLayout progressRoot;
    @Nullable
    protected Object mComponent;
    /**
     * Starts at -1 so the binding reports pending work until the first executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    public ComponentUserPointSearchByQrBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots with no included layouts: 0 is the root, 1 the scanner view and 2 the
        // progress frame.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEWS_WITH_IDS));
    }

    private ComponentUserPointSearchByQrBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The view under the scanner id must be a ZXingScannerView, or this cast throws
        // ClassCastException.
        this.componentUserPointSearchByQrScannerView = (me.dm7.barcodescanner.zxing.ZXingScannerView) bindings[1];
        this.progressRoot = (android.widget.FrameLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentUserPointSearchByQrBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_user_point_search_by_qr, root, attachToRoot);
    }

    public void setComponent(@Nullable Object component) {
        // No dirty mark or rebind, so hasPendingBindings does not change when a component is set.
        this.mComponent = component;
    }

    @Nullable
    public Object getComponent() {
        return mComponent;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            setComponent(variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets a single flag bit, replacing any earlier value, so the next executeBindings has
            // something to clear.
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
