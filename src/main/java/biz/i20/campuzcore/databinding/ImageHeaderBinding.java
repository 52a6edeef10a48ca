/*
 * Exposes a single image view and carries an ImageHeader, stored through setHeader or through
 * setVariable with BR.header. Storing the header neither marks anything dirty nor asks for a
 * rebind, and a binding pass applies nothing. The header is only kept for whoever reads it back
 * with getHeader.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.image.header.ImageHeader;

/**
 * Binding of layout partial_image; the mapper builds it as PartialImageBinding.
 */
public class ImageHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The image goes to slot 1; slot 0 is the root.
        VIEWS_WITH_IDS.put(R.id.image, 1);
    }

    public final ImageView image;
    @Nullable
    protected ImageHeader header;

    public ImageHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots: root and image.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ImageHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static ImageHeaderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.partial_image, root, attachToRoot);
    }

    public void setHeader(@Nullable ImageHeader header) {
        // A plain store; null is accepted and no rebind follows.
        this.header = header;
    }

    @Nullable
    public ImageHeader getHeader() {
        return header;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.header == variableId) {
            // A non-null value of another type makes this cast throw ClassCastException; null is
            // stored.
            setHeader((ImageHeader) variable);
            return true;
        }
        // Other ids are refused, so the caller knows the value was not taken.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No state is tracked, so nothing is reported pending.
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
