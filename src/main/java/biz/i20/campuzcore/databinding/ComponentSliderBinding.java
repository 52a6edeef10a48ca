/*
 * Binds the slider layout's view pager and empty message, and carries a pager adapter variable.
 * Setting the adapter, directly or through setVariable with BR.pagerAdapter, stores it and hands
 * it to the pager at once, so no binding pass is involved. executeBindings is empty and
 * hasPendingBindings always reports false.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_slider.
 */
public class ComponentSliderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Slot 1 takes the pager and slot 2 the empty message; slot 0 is the root, hence size 3.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.component_slider_view_pager, 1);
        VIEWS_WITH_IDS.put(R.id.empty_message, 2);
    }

    public final ViewPager componentSliderViewPager;
    public final TextView emptyMessage;
    @Nullable
    protected PagerAdapter pagerAdapter;

    public ComponentSliderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentSliderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.componentSliderViewPager = (ViewPager) bindings[1];
        this.emptyMessage = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentSliderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // With attachToRoot false, the view is inflated against root's layout parameters but not
        // added to it; root may be null.
        return DataBindingUtil.inflate(inflater, R.layout.component_slider, root, attachToRoot);
    }

    /**
     * The adapter is also handed to the pager.
     */
    public void setPagerAdapter(@Nullable PagerAdapter pagerAdapter) {
        this.pagerAdapter = pagerAdapter;
        // Takes effect on the calling thread right away, so it belongs on the main thread; a null
        // adapter detaches the current one from the pager.
        componentSliderViewPager.setAdapter(pagerAdapter);
    }

    @Nullable
    public PagerAdapter getPagerAdapter() {
        return pagerAdapter;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.pagerAdapter == variableId) {
            // Any other type throws ClassCastException before the pager is touched.
            setPagerAdapter((PagerAdapter) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Only schedules a pass, and since executeBindings is empty it changes nothing on screen.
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
