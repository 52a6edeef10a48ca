/*
 * Maps the component_dossier layout's days and themes lists into public fields, and holds a
 * DossierComponent set directly or through setVariable. No state is tracked: invalidateAll only
 * schedules a pass, the pass changes nothing, and hasPendingBindings always reports false. Filling
 * the two RecyclerViews is therefore left entirely to the code that holds the binding.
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
import androidx.recyclerview.widget.RecyclerView;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.dossier.DossierComponent;

/**
 * Binding of layout component_dossier.
 */
public class ComponentDossierBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // days_list goes in slot 1 and themes_list in slot 2, after the root in slot 0, for the 3
        // slots requested from mapBindings.
        VIEWS_WITH_IDS.put(R.id.days_list, 1);
        VIEWS_WITH_IDS.put(R.id.themes_list, 2);
    }

    public final RecyclerView daysList;
    public final RecyclerView themesList;
    @Nullable
    protected DossierComponent component;

    public ComponentDossierBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentDossierBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 passed up means no observable fields are tracked, so onFieldChange always returns
        // false.
        super(bindingComponent, root, 0);
        this.daysList = (RecyclerView) bindings[1];
        this.themesList = (RecyclerView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentDossierBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_dossier, root, attachToRoot);
    }

    /**
     * Stores the component only; no rebind is requested because no binding expression reads it.
     */
    public void setComponent(@Nullable DossierComponent component) {
        this.component = component;
    }

    @Nullable
    public DossierComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            // A value that is not a DossierComponent makes the cast throw ClassCastException.
            setComponent((DossierComponent) variable);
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
        // There is no dirty state to check, so no pass is ever reported as outstanding.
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
