/*
 * Wraps the one-button choose-event layout, whose select button is found by id. Setting a
 * component, by setComponent or by setVariable with BR.component, makes a tap on that button call
 * the component's selectEvent. No dirty state is kept, since the listener is set inside the
 * setter.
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
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.component.fire.FireEventChooseComponent;

/**
 * Binding of layout component_fire_event_choose.
 */
public class ComponentFireEventChooseBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The select button goes to slot 1 and slot 0 is the root, so mapBindings below is asked
        // for two slots.
        VIEWS_WITH_IDS.put(R.id.select_button, 1);
    }

    public final Button selectButton;

    @Nullable
    protected FireEventChooseComponent component;

    public ComponentFireEventChooseBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentFireEventChooseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.selectButton = (Button) bindings[1];
        // Tags the root with this binding so a lookup from the view returns it.
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentFireEventChooseBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_fire_event_choose, root, attachToRoot);
    }

    public void setComponent(@Nullable FireEventChooseComponent component) {
        this.component = component;
        // Null clears the listener. Otherwise the lambda holds the given component, so a later
        // setComponent call replaces which component receives selectEvent.
        selectButton.setOnClickListener(component == null ? null : v -> component.selectEvent());
    }

    @Nullable
    public FireEventChooseComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.component is handled. A value that is not a FireEventChooseComponent throws
        // ClassCastException, and any other id returns false.
        if (BR.component == variableId) {
            setComponent((FireEventChooseComponent) variable);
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
        // False because the listener is applied at once in setComponent.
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
