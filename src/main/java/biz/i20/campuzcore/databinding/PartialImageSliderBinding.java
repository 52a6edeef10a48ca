/*
 * Finds the ViewPager container and page indicator of layout partial_image_slider by id and keeps
 * an ImageSliderComponent variable. The component is only stored: setComponent schedules nothing,
 * hasPendingBindings always answers false and executeBindings is empty, so paging and the
 * indicator text are driven by the code holding this binding through the public view fields.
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
import androidx.viewpager.widget.ViewPager;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.slider.view.ImageSliderComponent;

/**
 * Binding of layout partial_image_slider.
 */
public class PartialImageSliderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slot numbers 1 and 2 are the indices the private constructor reads; slot 0 is left for
        // the root.
        VIEWS_WITH_IDS.put(R.id.container, 1);
        VIEWS_WITH_IDS.put(R.id.page_indicator, 2);
    }

    public final ViewPager container;
    public final TextView pageIndicator;
    @Nullable
    protected ImageSliderComponent component;

    public PartialImageSliderBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root plus the two views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private PartialImageSliderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The cast expects the container id to be a ViewPager in the layout; any other view type
        // throws ClassCastException here.
        this.container = (ViewPager) bindings[1];
        this.pageIndicator = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static PartialImageSliderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.partial_image_slider, root, attachToRoot);
    }

    /**
     * Stores only; no rebind is scheduled, because no view reads the component in a pass.
     */
    public void setComponent(@Nullable ImageSliderComponent component) {
        this.component = component;
    }

    @Nullable
    public ImageSliderComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the component id is accepted; for any other id the method returns false and stores
        // nothing.
        if (BR.component == variableId) {
            setComponent((ImageSliderComponent) variable);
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
        // Nothing is ever marked dirty here, so there is never pending work to report.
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
