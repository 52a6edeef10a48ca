/*
 * Maps the title, address, arrow, start and stop views of item_media_box and exposes them as
 * public fields for the holding code to fill and wire up. It keeps no variables or dirty state:
 * invalidateAll only requests a rebind, hasPendingBindings stays false and executeBindings does
 * nothing.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of layout item_media_box; the mapper builds it as ItemMediaBoxBinding.
 */
public class MediaBoxBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.title, 1);
        VIEWS_WITH_IDS.put(R.id.address, 2);
        VIEWS_WITH_IDS.put(R.id.arrow, 3);
        VIEWS_WITH_IDS.put(R.id.start, 4);
        // The values are array slots from mapBindings, with title at 1 through stop at 5; slot 0
        // is the root.
        VIEWS_WITH_IDS.put(R.id.stop, 5);
    }

    public final TextView title;
    public final TextView address;
    public final ImageView arrow;
    public final ImageButton start;
    public final ImageButton stop;

    public MediaBoxBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus the five views listed above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private MediaBoxBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.title = (TextView) bindings[1];
        this.address = (TextView) bindings[2];
        this.arrow = (ImageView) bindings[3];
        this.start = (ImageButton) bindings[4];
        // If the layout's start or stop view is not an ImageButton, the cast throws when the
        // binding is built.
        this.stop = (ImageButton) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static MediaBoxBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil chooses the binding class for item_media_box. When attachToRoot is
        // false, root only provides layout params and may be null.
        return DataBindingUtil.inflate(inflater, R.layout.item_media_box, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Rejects every id, so setting a variable through the generic API has no effect.
        return false;
    }

    @Override
    public void invalidateAll() {
        // No flags are kept, so this only schedules a pass, and that pass binds nothing.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since nothing is tracked as pending.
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
