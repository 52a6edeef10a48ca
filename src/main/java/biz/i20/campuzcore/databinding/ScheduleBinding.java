/*
 * Binds the date schedule picker: a checkbox that selects the option, and a child binding that
 * wraps the option body view. The child is built from the view in slot 2 and linked as contained,
 * so invalidation, pending checks and binding passes all reach it through this object. Its own
 * single dirty bit carries no data; only the child has anything to bind.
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
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_date_schedule_picker.
 */
public class ScheduleBinding extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.schedule_option, 1);
        // The option body is mapped as a plain view id rather than as an include, so the
        // constructor builds its binding by hand.
        VIEWS_WITH_IDS.put(R.id.option_body, 2);
    }

    public final android.widget.CheckBox scheduleOption;
    public final PartialDateScheduleOptionBinding optionBody;

    /**
     * The constructor's invalidateAll replaces -1L with 1.
     */
    private long mDirtyFlags = -1L;

    public ScheduleBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root, the checkbox and the option body; the include argument is null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEWS_WITH_IDS));
    }

    private ScheduleBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.scheduleOption = (android.widget.CheckBox) bindings[1];
        // Wraps the already inflated body view instead of inflating a new one.
        this.optionBody = new PartialDateScheduleOptionBinding(bindingComponent, (View) bindings[2]);
        // Links the child so its rebind requests go through this binding.
        setContainedBinding(this.optionBody);
        setRootTag(root);
        invalidateAll();
    }

    public static ScheduleBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Cast through a generic return, so the class built for this layout must be this type or a
        // subclass.
        return DataBindingUtil.inflate(inflater, R.layout.partial_date_schedule_picker, root, attachToRoot);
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
        // Invalidates the child too; the constructor assigns optionBody before its own
        // invalidateAll call.
        optionBody.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this bit is set or the child reports pending work of its own.
            return mDirtyFlags != 0 || optionBody.hasPendingBindings();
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
            // Clears this bit, then hands the rest of the pass to the child.
            mDirtyFlags = 0;
        }
        executeBindingsOn(optionBody);
    }
}
