/*
 * Binds the auth component layout to a TabLayout and a ViewPager, found by id and left for the
 * holder to connect. A component of any type can be stored through setComponent or the component
 * variable; storing it schedules no rebind and no bind step reads it. hasPendingBindings always
 * returns false, so passes change no view.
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
import androidx.viewpager.widget.ViewPager;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of layout component_auth.
 */
public class AuthBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.tabs, 1);
        VIEWS_WITH_IDS.put(R.id.view_pager, 2);
    }

    public final TabLayout tabs;
    public final ViewPager viewPager;
    @Nullable
    protected Object component;

    public AuthBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: 1 holds the tabs and 2 the pager.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private AuthBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.tabs = (TabLayout) bindings[1];
        this.viewPager = (ViewPager) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static AuthBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_auth, root, attachToRoot);
    }

    public static AuthBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, leaving the caller to add the root view.
        return inflate(inflater, null, false);
    }

    public void setComponent(@Nullable Object component) {
        // Held as Object, so any value, null included, is accepted.
        this.component = component;
    }

    @Nullable
    public Object getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            // The cast to Object never fails, so every value passed for this id is accepted.
            setComponent((Object) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Only schedules a pass; there is no dirty flag to set.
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
     * The views are set by the code that holds the binding; only included bindings are run.
     */
    @Override
    protected void executeBindings() {
    }
}
