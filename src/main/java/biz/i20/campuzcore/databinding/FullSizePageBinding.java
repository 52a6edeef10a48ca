/*
 * Exposes a zoomable SubsamplingScaleImageView with its progress bar and carries a PageViewHolder,
 * stored either through setDataHolder or through setVariable with BR.dataHolder. No dirty state is
 * kept. Storing the holder does not request a rebind, hasPendingBindings reports false, and
 * executeBindings does nothing.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.imageviewer.PageViewHolder;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Binding of layout full_size_page.
 */
public class FullSizePageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The image goes to slot 1 and progress to slot 2; slot 0 is the root.
        VIEWS_WITH_IDS.put(R.id.image, 1);
        VIEWS_WITH_IDS.put(R.id.progress, 2);
    }

    public final SubsamplingScaleImageView image;
    public final ProgressBar progress;
    @Nullable
    protected PageViewHolder dataHolder;

    public FullSizePageBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: root, image and progress.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private FullSizePageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (SubsamplingScaleImageView) bindings[1];
        this.progress = (ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static FullSizePageBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.full_size_page, root, attachToRoot);
    }

    public void setDataHolder(@Nullable PageViewHolder dataHolder) {
        // Only stores the value; no rebind is requested, so nothing in this binding reacts to the
        // change.
        this.dataHolder = dataHolder;
    }

    @Nullable
    public PageViewHolder getDataHolder() {
        return dataHolder;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.dataHolder == variableId) {
            // A non-null value of another type makes the cast throw ClassCastException; null is
            // stored as is.
            setDataHolder((PageViewHolder) variable);
            return true;
        }
        // Any other id is refused with false, so the caller knows the value was not taken.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Nothing is tracked, so the binding never reports pending work.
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
