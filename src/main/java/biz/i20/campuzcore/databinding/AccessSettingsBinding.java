/*
 * Connects the access settings layout to an AccessComponent. The place and event rows show the
 * component's live values and open its pickers when tapped. Calling setComponent, or setVariable
 * with the component id, stores the object and asks for a rebind. executeBindings then wires the
 * views once per component instance and records it in wired. hasPendingBindings reports work until
 * the stored object is the wired one. An object that is not an AccessComponent is stored but never
 * wired.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.ng.engine.component.access.AccessComponent;

/**
 * Binding of layout component_access_settings.
 */
public class AccessSettingsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // No view is mapped by id, because place and event are looked up on the root when binding
        // runs.
        VIEWS_WITH_IDS = new SparseIntArray();
    }

    private Object mComponent;

    public AccessSettingsBinding(DataBindingComponent bindingComponent, View root) {
        // An array of 1 holds only the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, INCLUDES, VIEWS_WITH_IDS));
    }

    private AccessSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    public static AccessSettingsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_access_settings, root, attachToRoot);
    }

    public void setComponent(@Nullable Object component) {
        this.mComponent = component;
        requestRebind();
    }

    @Nullable
    public Object getComponent() {
        return mComponent;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
        // Pending while the stored object differs from the wired one. A null or
        // non-AccessComponent value can never match, so it stays pending.
        return mComponent != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expressions: the chosen place and event, each row opening its picker.
     */
    @Override
    protected void executeBindings() {
        // The identity check stops listeners from being attached again when the same component is
        // rebound. A different component rewires both rows.
        if (mComponent instanceof AccessComponent && mComponent != wired) {
            AccessComponent component = (AccessComponent) mComponent;
            wired = component;
            TextView place = getRoot().findViewById(R.id.place);
            TextView event = getRoot().findViewById(R.id.event);
            // Each row receives the component's live value and a getter that reads it.
            BindingExpressions.showText(place, component.getPlaceLiveData(), () -> component.getPlaceLiveData().get());
            BindingExpressions.showText(event, component.getEventLiveData(), () -> component.getEventLiveData().get());
            place.setOnClickListener(v -> component.pickPlace());
            event.setOnClickListener(v -> component.pickEvent());
        }
    }

    /**
     * The last component wired, or null until an AccessComponent first arrives.
     */
    @Nullable
    private AccessComponent wired;
}
