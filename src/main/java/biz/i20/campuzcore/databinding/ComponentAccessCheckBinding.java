/*
 * Connects an access-check layout to an AccessCheckComponent. Once one is set as the component and
 * a rebind runs, the description view follows the component's current description, and the scan
 * button calls the component on each tap. The component is set through setComponent or
 * setVariable, each of which schedules a rebind. executeBindings records the wired instance in
 * wired, and hasPendingBindings reports whether the set component differs from it, so each new
 * instance is wired once.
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
import biz.i20.campuzcore.ng.engine.component.access.AccessCheckComponent;

/**
 * Binding of layout component_access_check.
 */
public class ComponentAccessCheckBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.btn_scan, 1);
        // The description view has no slot here; executeBindings finds it by id instead.
        VIEWS_WITH_IDS.put(R.id.recycler_view, 2);
    }

    public final android.widget.Button btnScan;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * Holds the value set under BR.component. It is typed Object, so any value is accepted, but
     * only an AccessCheckComponent is acted on.
     */
    private Object mComponent;

    public ComponentAccessCheckBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: slot 0, the scan button and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentAccessCheckBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnScan = (android.widget.Button) bindings[1];
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentAccessCheckBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_access_check, root, attachToRoot);
    }

    public void setComponent(@Nullable Object component) {
        this.mComponent = component;
        // The rebind lets executeBindings wire the new component on the next pass.
        requestRebind();
    }

    @Nullable
    public Object getComponent() {
        return mComponent;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Routes the BR.component id to setComponent and answers true; all other ids are declined
        // with false.
        if (BR.component == variableId) {
            setComponent(variable);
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
        // True while the set component is not the instance last wired. A value that is not an
        // AccessCheckComponent never becomes wired, so after a component has been wired, setting
        // such a value keeps this true.
        return mComponent != wired;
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
        // The layout's expressions: the chosen place or event above the list, and the scan button.
        if (mComponent instanceof AccessCheckComponent && mComponent != wired) {
            // The component is recorded before wiring, so a later pass with the same instance is
            // skipped by the check above.
            AccessCheckComponent component = (AccessCheckComponent) mComponent;
            wired = component;
            // The description view is looked up by id for each new component. BindingExpressions
            // receives the view, the component's description holder and a getter that re-reads the
            // holder's current value on every call.
            BindingExpressions.showText(getRoot().findViewById(R.id.description), component.getCurrentDescription(),
                () -> component.getCurrentDescription().get());
            // This click listener replaces any earlier one, so a later component takes over the
            // button without explicit removal.
            btnScan.setOnClickListener(v -> component.onScanButtonClick());
        }
    }

    /**
     * Held by reference; null until the first AccessCheckComponent is wired.
     */
    @Nullable
    private AccessCheckComponent wired;
}
