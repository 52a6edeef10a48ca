/*
 * Binds the channel_settings layout: two switches, a plain public row view and an included channel
 * type row that the constructor wraps in a child binding. The binding has no variables or flags,
 * so invalidation, the pending check and each pass go to that child. The switches are left to the
 * holding code.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout channel_settings.
 */
public class ChannelSettingsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slot numbers after the root in slot 0; a size of 5 covers slots 1 to 4, and only slot 1
        // becomes a binding.
        VIEWS_WITH_IDS.put(R.id.channel_type_row, 1);
        VIEWS_WITH_IDS.put(R.id.enabled_switch, 2);
        VIEWS_WITH_IDS.put(R.id.public_row, 3);
        VIEWS_WITH_IDS.put(R.id.public_switch, 4);
    }

    public final ChannelSettingsRowBinding channelTypeRow;
    public final SwitchCompat enabledSwitch;
    public final View publicRow;
    public final SwitchCompat publicSwitch;

    public ChannelSettingsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ChannelSettingsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // INCLUDES is null, so slot 1 holds the included row's root view, and the child binding is
        // built on it here.
        this.channelTypeRow = new ChannelSettingsRowBinding(bindingComponent, (View) bindings[1]);
        this.enabledSwitch = (SwitchCompat) bindings[2];
        this.publicRow = (View) bindings[3];
        this.publicSwitch = (SwitchCompat) bindings[4];
        setContainedBinding(this.channelTypeRow);
        setRootTag(root);
        invalidateAll();
    }

    public static ChannelSettingsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.channel_settings, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Marks the child before scheduling the pass, so the pass has the child's work to do.
        channelTypeRow.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending only when the row is; the switches carry no tracked state.
        return channelTypeRow.hasPendingBindings();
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
        executeBindingsOn(channelTypeRow);
    }
}
