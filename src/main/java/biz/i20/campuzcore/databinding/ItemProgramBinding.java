/*
 * Exposes the five views of layout item_program and holds a ProgramListItem set through setVm or
 * setVariable. No pass reads that item: executeBindings only clears the dirty flag, so the views
 * change only when the code holding the binding writes them. A single dirty bit, guarded by a lock
 * on this, tracks whether invalidateAll has scheduled a pass that has not run yet.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.programs.ProgramListItem;

/**
 * Binding of layout item_program.
 */
public class ItemProgramBinding extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.badge, 1);
        VIEWS_WITH_IDS.put(R.id.name, 2);
        VIEWS_WITH_IDS.put(R.id.date, 3);
        VIEWS_WITH_IDS.put(R.id.place, 4);
        // Ids map to slots 1 to 5, the same indexes the private constructor casts, so the two
        // lists must change together.
        VIEWS_WITH_IDS.put(R.id.arrow, 5);
    }

    public final ImageView badge;
    public final TextView name;
    public final TextView date;
    public final TextView place;
    public final ImageView arrow;
    /**
     * Protected, so a subclass can read it. getVm returns whatever was set last, null included.
     */
    @Nullable
    protected ProgramListItem mVm;

    /**
     * Starts with every bit set; the constructor's invalidateAll lowers it to 0x1.
     */
    private long mDirtyFlags = -1L;

    public ItemProgramBinding(DataBindingComponent bindingComponent, View root) {
        // Size 6 covers the root slot plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, VIEWS_WITH_IDS));
    }

    private ItemProgramBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.badge = (ImageView) bindings[1];
        this.name = (TextView) bindings[2];
        this.date = (TextView) bindings[3];
        this.place = (TextView) bindings[4];
        this.arrow = (ImageView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemProgramBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_program, root, attachToRoot);
    }

    public void setVm(@Nullable ProgramListItem vm) {
        // Stores the value only. It neither marks the flag dirty nor schedules a pass.
        this.mVm = vm;
    }

    @Nullable
    public ProgramListItem getVm() {
        return mVm;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            // Null is accepted for this id, while an object of another type throws
            // ClassCastException.
            setVm((ProgramListItem) variable);
            return true;
        }
        // Ids other than BR.vm are refused.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Guarded by the lock that hasPendingBindings and executeBindings also take.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass runs, and again after each
            // invalidateAll.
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
