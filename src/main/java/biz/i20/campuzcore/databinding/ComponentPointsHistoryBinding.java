/*
 * Exposes the points list container, the summary container and the summary text of layout
 * component_points_history, found by id when the binding is built. An inflate helper goes through
 * DataBindingUtil. There are no variables and no dirty state: hasPendingBindings is always false,
 * executeBindings is empty and invalidateAll, called by the constructor, only schedules a rebind.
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
 * Binding of layout component_points_history.
 */
public class ComponentPointsHistoryBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 1 and 2 are cast to LinearLayout and slot 3 to TextView, so an id moved to another
        // index without changing the casts throws ClassCastException.
        VIEWS_WITH_IDS.put(R.id.points_list, 1);
        VIEWS_WITH_IDS.put(R.id.points_summary, 2);
        VIEWS_WITH_IDS.put(R.id.summary_text, 3);
    }

    public final android.widget.LinearLayout pointsList;
    public final android.widget.LinearLayout pointsSummary;
    public final android.widget.TextView summaryText;

    public ComponentPointsHistoryBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots, one past the highest index 3; slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentPointsHistoryBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.pointsList = (android.widget.LinearLayout) bindings[1];
        this.pointsSummary = (android.widget.LinearLayout) bindings[2];
        this.summaryText = (android.widget.TextView) bindings[3];
        // Tagging the root lets DataBindingUtil.getBinding find this binding from the view later.
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentPointsHistoryBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // This is the only inflate helper, so callers always pass a parent and the attach flag;
        // with a null parent, no parent layout params are generated.
        return DataBindingUtil.inflate(inflater, R.layout.component_points_history, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused, and false tells the caller the id is unknown here.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Only schedules a rebind, because the class keeps no dirty flag.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, even right after construction, because no dirty flag exists.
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
