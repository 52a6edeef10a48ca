/*
 * Maps the component_date_tabs layout's header text and date pager into public fields for the code
 * that holds the binding to fill. The binding keeps one dirty bit: invalidateAll sets it and
 * schedules a pass, executeBindings clears it, and hasPendingBindings reports it. The component
 * variable is stored and returned as given, but no pass reads it.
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

/**
 * Binding of layout component_date_tabs.
 */
public class ComponentDateTabsBinding extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The header goes in slot 1 and the pager in slot 2; slot 0 is the root, which is why
        // mapBindings is asked for 3 slots.
        VIEWS_WITH_IDS.put(R.id.header_text, 1);
        VIEWS_WITH_IDS.put(R.id.date_pager, 2);
    }

    public final android.widget.TextView headerText;
    public final biz.i20.campuzcore.ui.widget.recyclerviewtablayout.DatePager datePager;
    @Nullable
    protected Object mComponent;
    /**
     * Starts at -1 with every bit set, so the binding is pending from construction until the first
     * pass sets it to 0.
     */
    private long mDirtyFlags = -1L;

    public ComponentDateTabsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, VIEWS_WITH_IDS));
    }

    private ComponentDateTabsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.headerText = (android.widget.TextView) bindings[1];
        this.datePager = (biz.i20.campuzcore.ui.widget.recyclerviewtablayout.DatePager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentDateTabsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_date_tabs, root, attachToRoot);
    }

    /**
     * Stores the value without scheduling a rebind, since no expression depends on it.
     */
    public void setComponent(@Nullable Object component) {
        this.mComponent = component;
    }

    @Nullable
    public Object getComponent() {
        return mComponent;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.component is handled; any other id returns false to tell the caller this layout
        // has no such variable.
        if (BR.component == variableId) {
            setComponent(variable);
            return true;
        }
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
