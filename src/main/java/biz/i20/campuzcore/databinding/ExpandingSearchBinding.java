/*
 * Binding for a search field inside a card, with a SearchBarController variable. invalidateAll and
 * setController set a one-bit dirty flag, the binding pass clears it, and hasPendingBindings
 * reports it. The pass writes nothing to the views, so the controller is only stored for
 * getController to return.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.geomap.SearchBarController;

/**
 * Binding of the search field that expands from its button.
 */
public class ExpandingSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.search_container, 1);
        VIEWS_WITH_IDS.put(R.id.search_input, 2);
    }

    public final com.google.android.material.card.MaterialCardView searchContainer;
    public final EditText searchInput;
    protected SearchBarController mController;

    /**
     * All bits are set at first; the constructor's invalidateAll narrows the value to bit 0.
     */
    private long mDirtyFlags = -1L;

    public ExpandingSearchBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots are mapped: index 0 for the root, then the card and the input.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    protected ExpandingSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.searchContainer = (com.google.android.material.card.MaterialCardView) bindings[1];
        this.searchInput = (EditText) bindings[2];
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
        if (BR.controller == variableId) {
            // A value of another type throws ClassCastException here, while null is stored as it
            // is.
            setController((SearchBarController) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setController(SearchBarController controller) {
        this.mController = controller;
        synchronized (this) {
            // Uses the same lock as executeBindings, which reads and clears this flag.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public SearchBarController getController() {
        return mController;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag turns hasPendingBindings false; no view is written.
            mDirtyFlags = 0;
        }
    }
}
