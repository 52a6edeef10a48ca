/*
 * Wraps the dialog frame around a picker: a back view and a FrameLayout container, found by id in
 * slots 1 and 2. The handler variable is not applied in a binding pass, whose body is empty.
 * Instead, setHandler attaches the back listener at once when the handler is a UserRelTypeDialog,
 * so the listener exists before any rebind runs. hasPendingBindings is always false.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout view_user_rel_type_picker_wrap.
 */
public class PickerDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.back, 1);
        VIEWS_WITH_IDS.put(R.id.container, 2);
    }

    public final View back;
    public final FrameLayout container;
    @Nullable
    protected Object handler;

    public PickerDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private PickerDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.back = (View) bindings[1];
        this.container = (FrameLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static PickerDialogBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_user_rel_type_picker_wrap, root, attachToRoot);
    }

    public static PickerDialogBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, which leaves the caller to add the root
        // to a window or container.
        return inflate(inflater, null, false);
    }

    public void setHandler(@Nullable Object handler) {
        this.handler = handler;
        // The layout's expression: the back arrow returns to the role list.
        if (handler instanceof biz.i20.campuzcore.userpicker.reltype.UserRelTypeDialog) {
            // The lambda captures the parameter rather than the field, so it keeps calling the
            // dialog given here. A later non-dialog handler neither replaces nor clears this
            // listener, and a null handler fails the instanceof test and leaves it in place too.
            back.setOnClickListener(v -> ((biz.i20.campuzcore.userpicker.reltype.UserRelTypeDialog) handler).resumeRelTypeList());
        }
    }

    @Nullable
    public Object getHandler() {
        return handler;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.handler == variableId) {
            // Any object is accepted as the handler, so this id never causes a cast error; other
            // ids return false.
            setHandler((Object) variable);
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
