/*
 * Binding for a video set list item with an image, a title, a subtitle, a duration and an
 * expandable container. The constructor maps six views by fixed index and tags the root. The only
 * variable, holder, is stored through setVariable or setHolder. No binding pass writes to the
 * views and no dirty state is kept, so changing holder schedules no rebind.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.videoset.expandable.ExpandableVideoSetItemHolder;

/**
 * Binding of layout view_video_set_list_item; the mapper builds it as ViewVideoSetListItemBinding.
 */
public class ExpandableVideoSetItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.container, 1);
        VIEWS_WITH_IDS.put(R.id.image, 2);
        VIEWS_WITH_IDS.put(R.id.title, 3);
        VIEWS_WITH_IDS.put(R.id.subtitle, 4);
        VIEWS_WITH_IDS.put(R.id.duration, 5);
        // Indexes 1 to 6 must match the casts in the private constructor. Seven slots are mapped
        // because index 0 is the root.
        VIEWS_WITH_IDS.put(R.id.expandable_container, 6);
    }

    public final LinearLayout container;
    public final ImageView image;
    public final TextView title;
    public final TextView subtitle;
    public final TextView duration;
    public final LinearLayout expandableContainer;
    @Nullable
    protected ExpandableVideoSetItemHolder holder;

    public ExpandableVideoSetItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private ExpandableVideoSetItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.container = (LinearLayout) bindings[1];
        this.image = (ImageView) bindings[2];
        this.title = (TextView) bindings[3];
        this.subtitle = (TextView) bindings[4];
        this.duration = (TextView) bindings[5];
        this.expandableContainer = (LinearLayout) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public static ExpandableVideoSetItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_video_set_list_item, root, attachToRoot);
    }

    public void setHolder(@Nullable ExpandableVideoSetItemHolder holder) {
        // Only stores the reference. No notification or rebind follows, and null is accepted.
        this.holder = holder;
    }

    @Nullable
    public ExpandableVideoSetItemHolder getHolder() {
        return holder;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Matched by BR id. The cast throws ClassCastException if a value of another type is
        // passed for holder.
        if (BR.holder == variableId) {
            setHolder((ExpandableVideoSetItemHolder) variable);
            return true;
        }
        // Any other id is refused, so the caller can tell that the layout has no such variable.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false because no dirty flag is kept, even right after invalidateAll.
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
