/*
 * Maps the five id'd views of component_contest_list_item and keeps a nullable ContestListItem set
 * through setComponent or setVariable. No step moves data from the component into the views:
 * invalidateAll only requests a rebind and executeBindings is empty. The code that holds the
 * binding therefore fills container, place, registrationIndicator, time and title itself.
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
import biz.i20.campuzcore.contest.listitem.ContestListItem;

/**
 * Binding of layout component_contest_list_item; the mapper builds it as ComponentContestListItemBinding.
 */
public class ListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The numbers are slots in the array from mapBindings: container at 1 up to title at 5,
        // with slot 0 for the root.
        VIEWS_WITH_IDS.put(R.id.container, 1);
        VIEWS_WITH_IDS.put(R.id.place, 2);
        VIEWS_WITH_IDS.put(R.id.registration_indicator, 3);
        VIEWS_WITH_IDS.put(R.id.time, 4);
        VIEWS_WITH_IDS.put(R.id.title, 5);
    }

    public final LinearLayout container;
    public final TextView place;
    public final TextView registrationIndicator;
    public final TextView time;
    public final TextView title;
    @Nullable
    protected ContestListItem component;

    public ListItemBinding(DataBindingComponent bindingComponent, View root) {
        // A count of 6 covers the root at slot 0 plus the five id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private ListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type in the layout, or construction throws
        // ClassCastException.
        this.container = (LinearLayout) bindings[1];
        this.place = (TextView) bindings[2];
        this.registrationIndicator = (TextView) bindings[3];
        this.time = (TextView) bindings[4];
        this.title = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static ListItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil picks the binding class for this layout id. With attachToRoot false,
        // root only supplies layout params.
        return DataBindingUtil.inflate(inflater, R.layout.component_contest_list_item, root, attachToRoot);
    }

    public void setComponent(@Nullable ContestListItem component) {
        // Stores only; no rebind is requested, so the views stay as they are until the holder
        // changes them.
        this.component = component;
    }

    @Nullable
    public ContestListItem getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            // An object that is not a ContestListItem throws ClassCastException; null is passed
            // through as is.
            setComponent((ContestListItem) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Keeps no dirty flags, so this only schedules a pass, and that pass changes nothing.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because the class records no pending state.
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
