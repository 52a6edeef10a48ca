/*
 * Wraps the push form's date option: a send-now check box found by id and an included
 * general-option layout whose binding becomes a child. An option value can be set directly or
 * through setVariable and is only stored for getOption. Each binding pass just runs the child's
 * bindings.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_push_workshop_additional_option_date.
 */
public class RecordBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Three slots: the root at 0, the send-now check box at 1 and the included
        // partial_general_option at 2.
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        // The include sits under the root (index 0), and mapBindings places its binding in slot 2.
        INCLUDES.setIncludes(0,
            new String[] {"partial_general_option"},
            new int[] {2},
            new int[] {R.layout.partial_general_option});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.send_now_check, 1);
    }

    public final CheckBox sendNowCheck;
    public final PartialGeneralOptionBinding optionBody;
    @Nullable
    protected Object option;

    public RecordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private RecordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.sendNowCheck = (CheckBox) bindings[1];
        this.optionBody = (PartialGeneralOptionBinding) bindings[2];
        // Registers optionBody as a child so that its rebind requests go through this binding.
        setContainedBinding(this.optionBody);
        setRootTag(root);
        // invalidateAll only schedules a rebind; hasPendingBindings still reports false here.
        invalidateAll();
    }

    public static RecordBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_push_workshop_additional_option_date, root, attachToRoot);
    }

    public static RecordBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public void setOption(@Nullable Object option) {
        this.option = option;
    }

    @Nullable
    public Object getOption() {
        return option;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the option variable is accepted; any other id returns false and leaves the option
        // unchanged.
        if (BR.option == variableId) {
            // Stores the value without requesting a rebind.
            setOption((Object) variable);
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
        // Runs the child's pending bindings; this binding writes none of its own views.
        executeBindingsOn(optionBody);
    }
}
