/*
 * Binds the banner dialog's layout by hand. The constructor finds the three views through
 * mapBindings, stores them and schedules a first rebind. executeBindings then fills the title and
 * subtitle and wires the banner click from the dialog fragment set as lifecycle owner. The dirty
 * flag, guarded by the instance lock, is the only state that invalidateAll, hasPendingBindings and
 * executeBindings share.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.banner.BannerDialogFragment;

/**
 * Binding of the banner dialog.
 */
public class ViewBannerWindowBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    /**
     * Maps each view id to its slot in the array mapBindings returns; slots 1 to 3 feed the fields
     * below, so the size passed is 4.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.banner, 1);
        VIEWS_WITH_IDS.put(R.id.title, 2);
        VIEWS_WITH_IDS.put(R.id.subtitle, 3);
    }

    public final ImageView banner;
    public final TextView title;
    public final TextView subtitle;

    /**
     * Starts with every bit set, so the binding counts as pending before invalidateAll narrows it
     * to one bit.
     */
    private long mDirtyFlags = -1L;

    public ViewBannerWindowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    protected ViewBannerWindowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.banner = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        this.subtitle = (TextView) bindings[3];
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
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expressions: the dialog (its lifecycle owner) gives the title and subtitle, and a tap on the banner is its click.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // With any other lifecycle owner, or none yet, nothing is bound. The texts are read once
        // here, so later changes show only after another rebind.
        if (getLifecycleOwner() instanceof BannerDialogFragment) {
            BannerDialogFragment fragment = (BannerDialogFragment) getLifecycleOwner();
            title.setText(fragment.getTitleData().get());
            subtitle.setText(fragment.getSubtitleData().get());
            banner.setOnClickListener(v -> fragment.onBannerClick());
        }
    }
}
