/*
 * Binds layout top_bar with only its root mapped. ViewBroadcastLiveBinding includes it as topBar
 * and forwards its invalidate, pending and binding calls here. Each of these does nothing beyond
 * scheduling an empty pass.
 */
package biz.i20.fire_android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.fire_android.R;

/**
 * Binding of layout top_bar, the bar included at the top of the live broadcast and act screens;
 * the screens only show or hide its root.
 */
public class TopBarBinding extends ViewDataBinding {

    public TopBarBinding(DataBindingComponent bindingComponent, View root) {
        // One slot and no tables: the root alone is mapped, at slot 0.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private TopBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The tag lets DataBindingUtil return this binding for the included root.
        setRootTag(root);
        invalidateAll();
    }

    public static TopBarBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.top_bar, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variables exist in the layout, so any id is rejected.
        return false;
    }

    @Override
    public void invalidateAll() {
        // The containing live broadcast binding calls this from its own invalidateAll.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so the parent's check depends on this binding only in form.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }
}
