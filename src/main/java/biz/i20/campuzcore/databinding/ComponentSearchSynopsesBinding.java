/*
 * Binds the search synopses layout: a refresh layout, the results list, a search button, a search
 * input and a nullable view model. The constructor maps the four views by id and requests a first
 * pass. executeBindings does nothing and hasPendingBindings always reports false. The view model
 * set through setViewModel or setVariable is only stored for getViewModel and is never written to
 * the views by this class.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.component.SearchSynopsesViewModel;

/**
 * Binding of layout component_search_synopses.
 */
public class ComponentSearchSynopsesBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Slots 1 to 4 take the four views; slot 0 is the root, hence the size 5 given to
        // mapBindings.
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.refresh_layout, 1);
        VIEWS_WITH_IDS.put(R.id.results_list, 2);
        VIEWS_WITH_IDS.put(R.id.search_button, 3);
        VIEWS_WITH_IDS.put(R.id.search_input, 4);
    }

    public final SwipeRefreshLayout refreshLayout;
    public final RecyclerView resultsList;
    public final Button searchButton;
    public final EditText searchInput;
    @Nullable
    protected SearchSynopsesViewModel viewModel;

    public ComponentSearchSynopsesBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentSearchSynopsesBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.refreshLayout = (SwipeRefreshLayout) bindings[1];
        this.resultsList = (RecyclerView) bindings[2];
        this.searchButton = (Button) bindings[3];
        this.searchInput = (EditText) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentSearchSynopsesBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil builds the binding registered for this layout id. With attachToRoot
        // false, the inflated view is not added to root, which only supplies layout parameters.
        return DataBindingUtil.inflate(inflater, R.layout.component_search_synopses, root, attachToRoot);
    }

    public void setViewModel(@Nullable SearchSynopsesViewModel viewModel) {
        // Unlike the component bindings, storing the model sets no flag, notifies no one and
        // requests no rebind.
        this.viewModel = viewModel;
    }

    @Nullable
    public SearchSynopsesViewModel getViewModel() {
        return viewModel;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.viewModel == variableId) {
            // A value of the wrong type throws ClassCastException; null clears the model.
            setViewModel((SearchSynopsesViewModel) variable);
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
        // Always false, so the binding never reports work for a caller to wait on.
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
