/*
 * Binds the loading layout included in the recycler fragment layout, keeping only its root. The
 * parent holds it as a typed binding for that include.
 */
package biz.i20.fire_android.databinding;

import android.view.View;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of the loading layout included in the recycler fragment layout (RecyclerFragmentBinding);
 * the screen binds none of its views.
 */
public class LoadingBinding extends ViewDataBinding {

    public LoadingBinding(DataBindingComponent bindingComponent, View root) {
        // One slot, no includes and no id table: the root at slot 0 is the only entry.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 1, null, null));
    }

    private LoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is declared, so every id gets false.
        return false;
    }

    @Override
    public void invalidateAll() {
        // The requested pass runs executeBindings, which is empty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since no field is ever bound.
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
