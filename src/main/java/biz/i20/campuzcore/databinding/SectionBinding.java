/*
 * Maps the views of a list-section card to typed fields and keeps a single dirty flag so the
 * data-binding runtime sees a pending rebind after construction or invalidation. mapBindings walks
 * the inflated tree once and fills a seven-slot array: slot 0 is the root and slots 1 to 6 are the
 * views keyed in the id table. The private constructor then casts each slot to its field. No
 * layout variables exist, so setVariable rejects every id and executeBindings only clears the
 * flag.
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
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_list_section.
 */
public class SectionBinding extends ViewDataBinding {

    /**
     * Id-to-slot table read by mapBindings; a slot number must match the index the constructor
     * casts, e.g. R.id.badge goes to slot 5, which is read as an ImageView.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.card, 1);
        VIEWS_WITH_IDS.put(R.id.text, 2);
        VIEWS_WITH_IDS.put(R.id.time, 3);
        VIEWS_WITH_IDS.put(R.id.places, 4);
        VIEWS_WITH_IDS.put(R.id.badge, 5);
        VIEWS_WITH_IDS.put(R.id.arrow, 6);
    }

    public final androidx.cardview.widget.CardView card;
    public final android.widget.TextView text;
    public final android.widget.TextView time;
    public final android.widget.TextView places;
    public final android.widget.ImageView badge;
    public final android.widget.ImageView arrow;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 1; zero means
     * nothing is pending.
     */
    private long mDirtyFlags = -1L;

    public SectionBinding(DataBindingComponent bindingComponent, View root) {
        // Seven is the array size: the root plus the six ids in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, VIEWS_WITH_IDS));
    }

    private SectionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.card = (androidx.cardview.widget.CardView) bindings[1];
        this.text = (android.widget.TextView) bindings[2];
        this.time = (android.widget.TextView) bindings[3];
        this.places = (android.widget.TextView) bindings[4];
        this.badge = (android.widget.ImageView) bindings[5];
        this.arrow = (android.widget.ImageView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public static SectionBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_list_section, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound from variables: the code that holds the binding sets its views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
