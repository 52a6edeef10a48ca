/*
 * Exposes the datetime, event, name and place text views of an access transaction row, found by id
 * when the binding is built. No variable is accepted and nothing is tracked, so invalidation just
 * schedules an empty pass.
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
 * Binding of layout item_access_transaction.
 */
public class ItemAccessTransactionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The ids get slots 1 to 4 in order; slot 0 is the root.
        VIEWS_WITH_IDS.put(R.id.datetime, 1);
        VIEWS_WITH_IDS.put(R.id.event, 2);
        VIEWS_WITH_IDS.put(R.id.name, 3);
        VIEWS_WITH_IDS.put(R.id.place, 4);
    }

    public final android.widget.TextView datetime;
    public final android.widget.TextView event;
    public final android.widget.TextView name;
    public final android.widget.TextView place;

    public ItemAccessTransactionBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root plus four text views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ItemAccessTransactionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.datetime = (android.widget.TextView) bindings[1];
        this.event = (android.widget.TextView) bindings[2];
        this.name = (android.widget.TextView) bindings[3];
        this.place = (android.widget.TextView) bindings[4];
        // Tags the root so DataBindingUtil can find this binding from the view later.
        setRootTag(root);
        // Schedules the first pass; with nothing tracked it only requests a rebind.
        invalidateAll();
    }

    public static ItemAccessTransactionBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates item_access_transaction and returns the binding its mapper
        // builds for that layout.
        return DataBindingUtil.inflate(inflater, R.layout.item_access_transaction, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused with false.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is tracked, so nothing is ever reported pending.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The views are set by the code that holds the binding.
     */
    @Override
    protected void executeBindings() {
    }
}
