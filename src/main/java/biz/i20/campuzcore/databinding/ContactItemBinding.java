/*
 * Looks up the six views of a contact card by id and exposes them as fields for the holder to
 * fill; there are no layout variables. A single dirty flag records only whether the pending rebind
 * has run.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of one contact card.
 */
public class ContactItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.avatar, 1);
        VIEWS_WITH_IDS.put(R.id.chat_button, 2);
        VIEWS_WITH_IDS.put(R.id.email, 3);
        VIEWS_WITH_IDS.put(R.id.job, 4);
        VIEWS_WITH_IDS.put(R.id.name, 5);
        VIEWS_WITH_IDS.put(R.id.phone, 6);
    }

    public final ImageView avatar;
    public final ImageButton chatButton;
    public final TextView email;
    public final TextView job;
    public final TextView name;
    public final TextView phone;

    /**
     * Starts at -1 (all bits set) and is narrowed to 0x1 by the constructor's invalidateAll; any
     * non-zero value means a rebind is pending.
     */
    private long mDirtyFlags = -1L;

    public ContactItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Protected, so a subclass can pass its own mapped bindings array; indices 1 to 6 must hold
     * views of the declared types or the casts throw.
     */
    protected ContactItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.avatar = (ImageView) bindings[1];
        this.chatButton = (ImageButton) bindings[2];
        this.email = (TextView) bindings[3];
        this.job = (TextView) bindings[4];
        this.name = (TextView) bindings[5];
        this.phone = (TextView) bindings[6];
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
        // No variable ids are known, so every call reports false and the value is dropped.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing under the same lock as invalidateAll keeps hasPendingBindings consistent
            // across threads; no view is written here.
            mDirtyFlags = 0;
        }
    }
}
