/*
 * Gives access to a place structure component's gap view and its inner LinearLayout, found by id
 * in slots 1 and 2 of a three-slot array. A component object can be stored and read back through
 * the variable, but nothing reads it during a binding pass. The views therefore change only when
 * the code holding the binding fills innerContent or adjusts gap. hasPendingBindings is always
 * false, and invalidateAll only schedules the empty pass.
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
 * Binding of layout component_place_structure.
 */
public class PlaceStructureBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.gap, 1);
        VIEWS_WITH_IDS.put(R.id.inner_content, 2);
    }

    public final android.view.View gap;
    public final android.widget.LinearLayout innerContent;
    /**
     * A plain field with no rebind request or observer, so swapping the component has no effect on
     * the views.
     */
    private Object mComponent;

    public PlaceStructureBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private PlaceStructureBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.gap = (android.view.View) bindings[1];
        // The cast requires inner_content to be a LinearLayout in the layout; any other class
        // would make the constructor fail.
        this.innerContent = (android.widget.LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static PlaceStructureBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_place_structure, root, attachToRoot);
    }

    public void setComponent(@Nullable Object component) {
        this.mComponent = component;
    }

    @Nullable
    public Object getComponent() {
        return mComponent;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any object type is accepted for the component; ids other than component return false and
        // store nothing.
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
        return false;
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
    }
}
