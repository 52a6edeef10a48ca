/*
 * Binds view_fire_content: a content item with a preview image, start and end position labels, a
 * title and a date. A ContentItemViewHolder delivered through setVariable supplies the title and
 * date texts. Setting it marks the binding dirty and requests a rebind, and executeBindings clears
 * the flag and copies the two texts. The preview and the position labels are public so the holder
 * can fill them directly.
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
import biz.i20.campuzcore.view.actscenes.item.ContentItemViewHolder;

/**
 * Binding of layout view_fire_content.
 */
public class ViewFireContentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.preview, 1);
        VIEWS_WITH_IDS.put(R.id.start_pos_text, 2);
        VIEWS_WITH_IDS.put(R.id.end_pos_text, 3);
        VIEWS_WITH_IDS.put(R.id.title, 4);
        // Slots 1 to 5 are read in this order by the private constructor; slot 0 is the root, so
        // mapBindings is given 6 slots.
        VIEWS_WITH_IDS.put(R.id.date, 5);
    }

    public final ImageView preview;
    public final TextView startPosText;
    public final TextView endPosText;
    public final TextView title;
    public final TextView date;
    @Nullable
    protected ContentItemViewHolder holder;
    /**
     * True from invalidateAll until the next executeBindings; hasPendingBindings returns it
     * unchanged.
     */
    private boolean dirty;

    public ViewFireContentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private ViewFireContentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.preview = (ImageView) bindings[1];
        this.startPosText = (TextView) bindings[2];
        this.endPosText = (TextView) bindings[3];
        this.title = (TextView) bindings[4];
        this.date = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static ViewFireContentBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_fire_content, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.holder == variableId) {
            // A value of another type throws ClassCastException here, while null is accepted and
            // clears the holder. Any value given for BR.holder triggers a rebind, even the same
            // object again.
            holder = (ContentItemViewHolder) variable;
            invalidateAll();
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /** The holder's title and duration; the holder sets the positions and the preview itself. */
    @Override
    protected void executeBindings() {
        dirty = false;
        // With no holder, the title and date keep their earlier text, so a reused view shows old
        // values until a holder is set. The texts are read once per pass; no listener is
        // registered on them, so a later change needs another invalidateAll.
        if (holder != null) {
            title.setText(holder.getTitleText().get());
            date.setText(holder.getDateText().get());
        }
    }
}
