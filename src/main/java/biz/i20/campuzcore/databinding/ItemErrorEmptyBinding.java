/*
 * Binds layout item_error_empty to one Button, refresh, with no variables and no dirty flag.
 * mapBindings fills a two-slot array from the id table, with slot 1 holding the view with id
 * R.id.refresh. The private constructor stores that view before tagging the root and calling
 * invalidateAll. That call only requests a rebind, and because no flag exists, hasPendingBindings
 * is false at all times and the pass does nothing.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of layout item_error_empty.
 */
public class ItemErrorEmptyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Gives R.id.refresh slot 1, so mapBindings is asked for two slots.
        VIEWS_WITH_IDS.put(R.id.refresh, 1);
    }

    public final Button refresh;


    public ItemErrorEmptyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ItemErrorEmptyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The cast assumes the view with id R.id.refresh is a Button; another view type there
        // fails with ClassCastException at construction.
        this.refresh = (Button) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemErrorEmptyBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_error_empty, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Requests a pass without recording anything, unlike the bindings here that set a dirty
        // bit first.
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
