/*
 * Binds a video row that shows one image view, found by id, and holds the VideoListItem set
 * through BR.videoRow. Setting the row marks the binding dirty and schedules a pass. The pass
 * reads nothing from the row and only clears the flag, so this binding never sets the image.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.listitem.VideoListItem;

/**
 * Binding of a video row of a list.
 */
public class VideoItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slot 1 holds the image. mapBindings gets 2 slots, with slot 0 left for the root.
        VIEWS_WITH_IDS.put(R.id.image, 1);
    }

    public final ImageView image;
    protected VideoListItem mVideoRow;

    private long mDirtyFlags = -1L;

    public VideoItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    protected VideoItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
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
    public boolean setVariable(int variableId, Object variable) {
        if (BR.videoRow == variableId) {
            setVideoRow((VideoListItem) variable);
        }
        else {
            // Any id other than BR.videoRow is refused without touching the stored row.
            return false;
        }
        return true;
    }

    public void setVideoRow(VideoListItem videoRow) {
        this.mVideoRow = videoRow;
        synchronized (this) {
            // 0x1 is the only flag bit; the OR leaves it set if an earlier call already raised it.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public VideoListItem getVideoRow() {
        // Returns the row as last set, or null if none has been set.
        return mVideoRow;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
