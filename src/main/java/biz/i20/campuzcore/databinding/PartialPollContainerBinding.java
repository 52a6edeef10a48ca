/*
 * Wraps a partial_poll_container view and exposes two LinearLayouts and two TextViews, each found
 * once through the id table in the constructor. No state is kept for a pass: setVariable handles
 * no id, invalidateAll only schedules a rebind, and hasPendingBindings always returns false. The
 * views therefore change only through code that uses the public fields.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_poll_container.
 */
public class PartialPollContainerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // With no included layouts, mapBindings works from the id table alone.
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 1 to 4 receive the four views, so the constructor asks for 5 slots.
        VIEWS_WITH_IDS.put(R.id.component_vote_items_container, 1);
        VIEWS_WITH_IDS.put(R.id.component_vote_title, 2);
        VIEWS_WITH_IDS.put(R.id.description, 3);
        VIEWS_WITH_IDS.put(R.id.documents, 4);
    }

    /**
     * Each view field is final and set once; it stays null if the inflated view lacks that id.
     */
    public final LinearLayout componentVoteItemsContainer;
    public final TextView componentVoteTitle;
    public final TextView description;
    public final LinearLayout documents;

    public PartialPollContainerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private PartialPollContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.componentVoteItemsContainer = (LinearLayout) bindings[1];
        this.componentVoteTitle = (TextView) bindings[2];
        this.description = (TextView) bindings[3];
        this.documents = (LinearLayout) bindings[4];
        setRootTag(root);
        // No flag is kept, so this only schedules a pass that changes nothing.
        invalidateAll();
    }

    public static PartialPollContainerBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null. When attachToRoot is false, root only supplies layout params and the
        // view is not added to it.
        return DataBindingUtil.inflate(inflater, R.layout.partial_poll_container, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // There are no variables, so every id is reported as not handled.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Schedules a pass without recording anything, and executeBindings is empty, so the views
        // are not touched.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No dirty state is kept, so this reports no work even right after invalidateAll.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no change ever asks for a rebind.
        return false;
    }

    /**
     * The views are set by the code that holds the binding; only included bindings are run.
     */
    @Override
    protected void executeBindings() {
    }
}
