/*
 * Binds the current event item layout to two TextViews, name and place, and declares no variables.
 * inflate goes through DataBindingUtil with R.layout.item_current_event, which ends in the public
 * constructor. There mapBindings fills a three-slot array from the id table, the private
 * constructor reads slots 1 and 2, and invalidateAll marks the binding dirty. The pass that
 * follows only resets the flag, so hasPendingBindings turns false after it and the text of both
 * views is set by the code holding the binding.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of layout item_current_event.
 */
public class ItemCurrentEventBinding extends ViewDataBinding {

    /**
     * Slot numbers per view id: R.id.name goes to 1 and R.id.place to 2, which is why mapBindings
     * is asked for 3 slots.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.name, 1);
        VIEWS_WITH_IDS.put(R.id.place, 2);
    }

    public final TextView name;
    public final TextView place;

    /**
     * The value -1 sets every bit; invalidateAll in the constructor replaces it with 0x1.
     */
    private long mDirtyFlags = -1L;

    public ItemCurrentEventBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEWS_WITH_IDS));
    }

    private ItemCurrentEventBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.name = (TextView) bindings[1];
        this.place = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemCurrentEventBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Hands all three arguments unchanged to DataBindingUtil.inflate together with this
        // layout's id.
        return DataBindingUtil.inflate(inflater, R.layout.item_current_event, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return false;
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
