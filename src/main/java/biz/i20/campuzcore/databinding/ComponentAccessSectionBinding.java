/*
 * Connects an access section layout to an AccessSection presenter. Once one is set and a rebind
 * runs, the title and subtitle views show the section's text states, and their visibility follows
 * its empty state. The presenter is set through setPresenter or setVariable, both of which request
 * a rebind. executeBindings records the wired section in wired, and hasPendingBindings compares it
 * with the set presenter, so each new instance is wired once. The list itself is left to the code
 * that holds the binding.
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
import biz.i20.campuzcore.access.section.AccessSection;

/**
 * Binding of layout component_access_section.
 */
public class ComponentAccessSectionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Only the list has a slot; the title and subtitle are looked up by id when a section is
        // wired.
        VIEWS_WITH_IDS.put(R.id.recycler_view, 1);
    }

    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    /**
     * Holds the value set under BR.presenter, typed Object; only an AccessSection is acted on.
     */
    private Object mPresenter;

    public ComponentAccessSectionBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: slot 0 and the list.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentAccessSectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (androidx.recyclerview.widget.RecyclerView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentAccessSectionBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_access_section, root, attachToRoot);
    }

    public void setPresenter(@Nullable Object presenter) {
        this.mPresenter = presenter;
        // Schedules executeBindings so that a new section gets wired.
        requestRebind();
    }

    @Nullable
    public Object getPresenter() {
        return mPresenter;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The BR.presenter id goes to setPresenter and is answered with true; every other id gets
        // false.
        if (BR.presenter == variableId) {
            setPresenter(variable);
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
        // True while the set presenter is not the wired instance. Only an AccessSection becomes
        // wired, so setting any other value after a section has been wired keeps this true.
        return mPresenter != wired;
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
        // The layout's expressions: the title and subtitle shown while the user has no access in this section.
        if (mPresenter instanceof AccessSection && mPresenter != wired) {
            AccessSection section = (AccessSection) mPresenter;
            // The section is recorded before wiring, so a repeat pass with the same instance is
            // skipped.
            wired = section;
            TextView title = getRoot().findViewById(R.id.title);
            TextView subtitle = getRoot().findViewById(R.id.subtitle);
            // Each getter re-reads both the section's current state holder and that holder's
            // value.
            BindingExpressions.showText(title, section.getTitleState(), () -> section.getTitleState().get());
            BindingExpressions.showText(subtitle, section.getSubtitleState(), () -> section.getSubtitleState().get());
            // BindingExpressions.follow receives the root, the empty-state holder and a callback
            // that sets both views at once. If get() returns true, both views become VISIBLE; if
            // it returns false, both become GONE and take no space in the layout.
            BindingExpressions.follow(getRoot(), section.getEmptyState(), () -> {
                int shown = section.getEmptyState().get() ? View.VISIBLE : View.GONE;
                title.setVisibility(shown);
                subtitle.setVisibility(shown);
            });
        }
    }

    /**
     * Held by reference; null until the first AccessSection is wired.
     */
    @Nullable
    private AccessSection wired;
}
