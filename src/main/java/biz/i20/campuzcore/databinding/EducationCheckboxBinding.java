/*
 * Binds one name string to a checkbox label. setName, or setVariable with the name id, stores the
 * name, flags the binding dirty and queues a rebind. executeBindings then clears the flag and
 * copies the name into the checkbox text.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of one education checkbox of the user filter.
 */
public class EducationCheckboxBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.check_box, 1);
    }

    public final CheckBox checkBox;
    protected String mName;

    private long mDirtyFlags = -1L;

    public EducationCheckboxBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: the checkbox at index 1 and an unread slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    protected EducationCheckboxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.checkBox = (CheckBox) bindings[1];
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
        if (BR.name == variableId) {
            // The cast throws ClassCastException if a non-string arrives under the name id; null
            // is stored as is.
            setName((String) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setName(String name) {
        this.mName = name;
        synchronized (this) {
            // ORs the bit into the existing flags, so an invalidateAll that is already pending is
            // kept.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public String getName() {
        return mName;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the text is set, so a setName from another thread during
            // this call marks the binding dirty again and queues another rebind.
            mDirtyFlags = 0;
        }
        // Runs on every rebind whatever the flags say; a null name shows as empty text.
        checkBox.setText(mName);
    }
}
