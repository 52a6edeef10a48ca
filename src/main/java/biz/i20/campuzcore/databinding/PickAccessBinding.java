/*
 * Builds the access picker from four views found by id. It wraps one in an ActionTypePickerBinding
 * and three in AccessRowBinding for the role, user and group rows, and nests each child binding in
 * this one. hasPendingBindings depends on a dirty flag, set by invalidateAll and cleared at the
 * start of each pass, plus the children's own pending state. Every pass then runs the four
 * children in a fixed order, while the host variable is only stored.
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
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout view_pick_access.
 */
public class PickAccessBinding extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.action_type_picker, 1);
        VIEWS_WITH_IDS.put(R.id.by_role, 2);
        VIEWS_WITH_IDS.put(R.id.by_user, 3);
        VIEWS_WITH_IDS.put(R.id.by_group, 4);
    }

    public final ActionTypePickerBinding actionTypePicker;
    public final AccessRowBinding byRole;
    public final AccessRowBinding byUser;
    public final AccessRowBinding byGroup;
    @Nullable
    protected Object mHost;
    /**
     * Starts at -1, so a binding that was created but not yet passed reads as pending;
     * invalidateAll narrows it to 1 and executeBindings to 0.
     */
    private long mDirtyFlags = -1L;

    public PickAccessBinding(DataBindingComponent bindingComponent, View root) {
        // No include table is given, so the rows are not mapped as included layouts; the
        // constructor wraps their views in bindings itself.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEWS_WITH_IDS));
    }

    private PickAccessBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The child bindings are built over views already inflated with this layout, rather than
        // inflated separately.
        this.actionTypePicker = new ActionTypePickerBinding(bindingComponent, (View) bindings[1]);
        setContainedBinding(this.actionTypePicker);
        this.byRole = new AccessRowBinding(bindingComponent, (View) bindings[2]);
        setContainedBinding(this.byRole);
        this.byUser = new AccessRowBinding(bindingComponent, (View) bindings[3]);
        setContainedBinding(this.byUser);
        this.byGroup = new AccessRowBinding(bindingComponent, (View) bindings[4]);
        setContainedBinding(this.byGroup);
        setRootTag(root);
        invalidateAll();
    }

    public static PickAccessBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_pick_access, root, attachToRoot);
    }

    public void setHost(@Nullable Object host) {
        this.mHost = host;
    }

    @Nullable
    public Object getHost() {
        return mHost;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.host == variableId) {
            setHost(variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Flag reads and writes share this monitor, so a flag set here is seen by a pass running
        // on another thread.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        actionTypePicker.invalidateAll();
        byRole.invalidateAll();
        byUser.invalidateAll();
        byGroup.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0 || actionTypePicker.hasPendingBindings() || byRole.hasPendingBindings() || byUser.hasPendingBindings() || byGroup.hasPendingBindings();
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
            // Clearing the flag before the children run means an invalidateAll arriving during the
            // pass sets it again and is not lost.
            mDirtyFlags = 0;
        }
        executeBindingsOn(actionTypePicker);
        executeBindingsOn(byRole);
        executeBindingsOn(byUser);
        executeBindingsOn(byGroup);
    }
}
