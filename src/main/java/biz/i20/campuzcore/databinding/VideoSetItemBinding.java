/*
 * Binds an item of a video set: an image and a title found by id, plus a nullable
 * VideoSetItemHolder given through setHolder or BR.holder. Each new holder, null included, sets a
 * boolean dirty flag and schedules a pass. The pass clears the flag and, when a holder is present,
 * copies the helper's value into the title.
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
import biz.i20.campuzcore.videoset.item.VideoSetItemHolder;

/**
 * Binding of layout view_video_set_item; the mapper builds it as ViewVideoSetItemBinding.
 */
public class VideoSetItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.image, 1);
        VIEWS_WITH_IDS.put(R.id.title, 2);
    }

    public final ImageView image;
    public final TextView title;
    @Nullable
    protected VideoSetItemHolder holder;
    /**
     * True from construction until the first pass, because the constructor calls invalidateAll.
     */
    private boolean dirty;

    public VideoSetItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private VideoSetItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static VideoSetItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_video_set_item, root, attachToRoot);
    }

    public void setHolder(@Nullable VideoSetItemHolder holder) {
        this.holder = holder;
        // Invalidating here means that setting a holder always leads to a pass, even when the same
        // holder is set again.
        invalidateAll();
    }

    @Nullable
    public VideoSetItemHolder getHolder() {
        return holder;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.holder == variableId) {
            setHolder((VideoSetItemHolder) variable);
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

    /** The holder's title; the holder loads the image itself. */
    @Override
    protected void executeBindings() {
        // The flag is cleared before the null check. A pass without a holder therefore still ends
        // the pending state, and the title keeps its previous text.
        dirty = false;
        if (holder != null) {
            // The title shows the helper's value at pass time. Nothing here observes later
            // changes, so a new value needs another invalidateAll.
            title.setText(holder.getHelper().get());
        }
    }
}
