package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.channel.create.ChannelCreateView;

/**
 * Binding of layout component_channel_create; the mapper builds it as ComponentChannelCreateBinding.
 */
public class ChannelCreateBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.participants, 2);
        VIEWS_WITH_IDS.put(R.id.btn_create, 1);
    }

    public final Button btnCreate;
    public final ChannelCreateParticipantsBinding participants;
    @Nullable
    protected ChannelCreateView component;

    public ChannelCreateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ChannelCreateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnCreate = (Button) bindings[1];
        this.participants = new ChannelCreateParticipantsBinding(bindingComponent, (View) bindings[2]);
        setContainedBinding(this.participants);
        setRootTag(root);
        invalidateAll();
    }

    public static ChannelCreateBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_channel_create, root, attachToRoot);
    }

    public void setComponent(@Nullable ChannelCreateView component) {
        this.component = component;
    }

    @Nullable
    public ChannelCreateView getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            setComponent((ChannelCreateView) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        participants.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        return participants.hasPendingBindings();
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
        executeBindingsOn(participants);
    }
}
