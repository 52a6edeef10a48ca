/*
 * Binds the channel_modify layout, which is made of four included sections and a button row. The
 * constructor wraps each section's root view in its own binding and registers it as a child, and
 * the parent has no variables or flags of its own. Invalidation, the pending check and each
 * binding pass are all handed down to the four children, so this binding is pending exactly when
 * one of them is.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout channel_modify.
 */
public class ChannelModifyBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // These are slots 1 to 5 after the root in slot 0; only slot 3, the button row, stays a
        // plain view, and the array size of 6 covers them all.
        VIEWS_WITH_IDS.put(R.id.accesses_section, 1);
        VIEWS_WITH_IDS.put(R.id.archive, 2);
        VIEWS_WITH_IDS.put(R.id.primary_section, 4);
        VIEWS_WITH_IDS.put(R.id.secondary_section, 5);
        VIEWS_WITH_IDS.put(R.id.buttons, 3);
    }

    public final ChannelWorkshopAccessBinding accessesSection;
    public final ChannelWorkshopArchiveBinding archive;
    public final LinearLayout buttons;
    public final ChannelWorkshopEditBinding primarySection;
    public final ChannelSettingsBinding secondarySection;

    public ChannelModifyBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private ChannelModifyBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // INCLUDES is null, so mapBindings hands back each section's root view rather than a
        // binding, and each binding is built here around that view.
        this.accessesSection = new ChannelWorkshopAccessBinding(bindingComponent, (View) bindings[1]);
        this.archive = new ChannelWorkshopArchiveBinding(bindingComponent, (View) bindings[2]);
        this.buttons = (LinearLayout) bindings[3];
        this.primarySection = new ChannelWorkshopEditBinding(bindingComponent, (View) bindings[4]);
        this.secondarySection = new ChannelSettingsBinding(bindingComponent, (View) bindings[5]);
        setContainedBinding(this.accessesSection);
        setContainedBinding(this.archive);
        setContainedBinding(this.primarySection);
        setContainedBinding(this.secondarySection);
        setRootTag(root);
        invalidateAll();
    }

    public static ChannelModifyBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.channel_modify, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Raises each child's own pending state before asking for a pass, so the pass below has
        // the children's work to run.
        accessesSection.invalidateAll();
        archive.invalidateAll();
        primarySection.invalidateAll();
        secondarySection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Stops at the first child that reports work; with none pending this returns false,
        // because the parent has no state of its own.
        return accessesSection.hasPendingBindings() || archive.hasPendingBindings() || primarySection.hasPendingBindings() || secondarySection.hasPendingBindings();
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
        // Runs the children in the order they were built and registered: access, archive, primary,
        // then secondary, which is a ChannelSettingsBinding.
        executeBindingsOn(accessesSection);
        executeBindingsOn(archive);
        executeBindingsOn(primarySection);
        executeBindingsOn(secondarySection);
    }
}
