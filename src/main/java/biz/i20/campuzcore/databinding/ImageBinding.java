/*
 * Exposes five image views and the ConstraintLayout named square, found by id when the binding is
 * built. No variables are accepted and no dirty state is kept. The binding is either inflated
 * through DataBindingUtil or built directly on an existing view, as ImagePostBinding does for its
 * post image.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout image.
 */
public class ImageBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Maps image1 through image5 to slots 1 to 5 and square to slot 6; slot 0 is the root.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.image1, 1);
        VIEWS_WITH_IDS.put(R.id.image2, 2);
        VIEWS_WITH_IDS.put(R.id.image3, 3);
        VIEWS_WITH_IDS.put(R.id.image4, 4);
        VIEWS_WITH_IDS.put(R.id.image5, 5);
        VIEWS_WITH_IDS.put(R.id.square, 6);
    }

    public final ImageView image1;
    public final ImageView image2;
    public final ImageView image3;
    public final ImageView image4;
    public final ImageView image5;
    public final ConstraintLayout square;

    public ImageBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus the six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private ImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image1 = (ImageView) bindings[1];
        this.image2 = (ImageView) bindings[2];
        this.image3 = (ImageView) bindings[3];
        this.image4 = (ImageView) bindings[4];
        this.image5 = (ImageView) bindings[5];
        // Each cast must match the widget type of the view carrying that id, or construction fails
        // with ClassCastException.
        this.square = (ConstraintLayout) bindings[6];
        // Tags the root with this binding, so DataBindingUtil can find the binding from the view
        // later.
        setRootTag(root);
        invalidateAll();
    }

    public static ImageBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates to DataBindingUtil, which inflates the layout and returns the binding its
        // mapper produces for it.
        return DataBindingUtil.inflate(inflater, R.layout.image, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every variable id with false.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No state exists, so nothing is ever reported pending.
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
