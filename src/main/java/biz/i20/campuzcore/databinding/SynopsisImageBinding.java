/*
 * Base of the synopsis item bindings: it maps the item's six ids into a seven-slot array and keeps
 * the image and title views plus an optional SynopsisImageHolder. setHolder or setVariable stores
 * the holder and requests a rebind, and executeBindings then copies the holder's title into the
 * title view. Subclasses pass their own mapped array to the protected constructor and read the
 * other slots from it.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.synopsis.holder.SynopsisImageHolder;

/**
 * Binding of layout item_synopsis; the mapper builds it as ItemSynopsisBinding, which extends each binding of
 * item_synopsis (this one, SynopsisDateBinding, SynopsisWithPreviewBinding), so every holder of the layout binds it.
 */
public class SynopsisImageBinding extends ViewDataBinding {

    /**
     * Protected so subclasses build their arrays from the same table and slot numbers agree across
     * the hierarchy.
     */
    protected static final ViewDataBinding.IncludedLayouts INCLUDES;
    protected static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.image, 1);
        VIEWS_WITH_IDS.put(R.id.created_date, 2);
        VIEWS_WITH_IDS.put(R.id.hashtags, 3);
        VIEWS_WITH_IDS.put(R.id.title, 4);
        VIEWS_WITH_IDS.put(R.id.preview, 5);
        VIEWS_WITH_IDS.put(R.id.menu_button, 6);
    }

    public final ImageView image;
    public final TextView title;
    @Nullable
    private SynopsisImageHolder imageHolder;

    public SynopsisImageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Subclasses run this before their own field assignments, so by then the root is tagged and a
     * rebind requested; an overridden invalidateAll runs here too.
     */
    protected SynopsisImageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        this.title = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static SynopsisImageBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_synopsis, root, attachToRoot);
    }

    public void setHolder(@Nullable SynopsisImageHolder holder) {
        this.imageHolder = holder;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.holder == variableId) {
            setHolder((SynopsisImageHolder) variable);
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
        // Pending whenever a holder is set, so each pending-binding pass rewrites the title; with
        // no holder nothing is pending.
        return imageHolder != null;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The image holder's title; the image is loaded by the holder. */
    @Override
    protected void executeBindings() {
        SynopsisImageHolder h = imageHolder;
        if (h != null) {
            // The cast requires the title's value to be a CharSequence or null; another type
            // throws ClassCastException. With no holder, the title keeps its last text.
            title.setText((CharSequence) h.getTitle().get());
        }
    }
}
