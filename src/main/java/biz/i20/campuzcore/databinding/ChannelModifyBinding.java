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
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES.setIncludes(0,
            new String[] {"channel_workshop_access", "channel_workshop_archive", "channel_workshop_edit", "channel_settings"},
            new int[] {1, 2, 4, 5},
            new int[] {R.layout.channel_workshop_access, R.layout.channel_workshop_archive, R.layout.channel_workshop_edit, R.layout.channel_settings});
        VIEWS_WITH_IDS = new SparseIntArray();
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
        this.accessesSection = (ChannelWorkshopAccessBinding) bindings[1];
        this.archive = (ChannelWorkshopArchiveBinding) bindings[2];
        this.buttons = (LinearLayout) bindings[3];
        this.primarySection = (ChannelWorkshopEditBinding) bindings[4];
        this.secondarySection = (ChannelSettingsBinding) bindings[5];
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
        accessesSection.invalidateAll();
        archive.invalidateAll();
        primarySection.invalidateAll();
        secondarySection.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
        executeBindingsOn(accessesSection);
        executeBindingsOn(archive);
        executeBindingsOn(primarySection);
        executeBindingsOn(secondarySection);
    }
}
