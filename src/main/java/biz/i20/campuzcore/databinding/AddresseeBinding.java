/*
 * Binds the push-workshop addressee panel: save and cancel buttons found by id, plus two included
 * option layouts held as OptionBinding children. A handler set through setHandler or the handler
 * variable schedules a rebind. If it is an AddresseeFragment that is not yet wired,
 * executeBindings points save and cancel at its onSaveClicked and onCancelClicked. Each pass then
 * runs the two included bindings, while hasPendingBindings looks only at whether the handler
 * differs from the last wired one.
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
import biz.i20.campuzcore.ng.engine.component.pushworkshop.option.addressee.AddresseeFragment;
import com.google.android.material.button.MaterialButton;

/**
 * Binding of layout component_push_workshop_addressee.
 */
public class AddresseeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Five slots, matching the count passed to mapBindings. Both includes hang off the view at
        // index 0 and use partial_general_option3, landing at indexes 3 and 4.
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        INCLUDES.setIncludes(0,
            new String[] {"partial_general_option3", "partial_general_option3"},
            new int[] {3, 4},
            new int[] {R.layout.partial_general_option3, R.layout.partial_general_option3});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.cancel, 1);
        VIEWS_WITH_IDS.put(R.id.save, 2);
    }

    public final MaterialButton cancel;
    public final MaterialButton save;
    public final OptionBinding optionRole;
    public final OptionBinding optionSpecial;
    @Nullable
    protected Object handler;

    public AddresseeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private AddresseeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cancel = (MaterialButton) bindings[1];
        this.save = (MaterialButton) bindings[2];
        this.optionRole = (OptionBinding) bindings[3];
        // Makes this binding the container of the child, so the child's rebind requests go through
        // this one.
        setContainedBinding(this.optionRole);
        this.optionSpecial = (OptionBinding) bindings[4];
        setContainedBinding(this.optionSpecial);
        setRootTag(root);
        invalidateAll();
    }

    public static AddresseeBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_push_workshop_addressee, root, attachToRoot);
    }

    public static AddresseeBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public void setHandler(@Nullable Object handler) {
        this.handler = handler;
        requestRebind();
    }

    @Nullable
    public Object getHandler() {
        return handler;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.handler == variableId) {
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
        // Reference comparison that ignores the two option bindings, so pending work in them alone
        // does not start a pass here.
        return handler != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Nullable
    private Object wired;

    /**
     * The layout's expressions: save and cancel call the handler; the options' views are set by the code that holds the binding.
     */
    @Override
    protected void executeBindings() {
        // A null handler or one of another type fails the instanceof test, so the buttons keep
        // their earlier listeners.
        if (handler instanceof AddresseeFragment && handler != wired) {
            AddresseeFragment fragment = (AddresseeFragment) handler;
            wired = fragment;
            // The lambdas capture the local fragment, not the field, so a later handler change
            // reaches the buttons only after a new pass rewires them.
            save.setOnClickListener(v -> fragment.onSaveClicked());
            cancel.setOnClickListener(v -> fragment.onCancelClicked());
        }
        // Each child runs its own pending bindings after the buttons are wired, optionRole first.
        executeBindingsOn(optionRole);
        executeBindingsOn(optionSpecial);
    }
}
