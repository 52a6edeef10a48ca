/*
 * Binds the push workshop's channel option layout: a check box, a message field with its input
 * layout, and an included partial_general_option2 section that data binding builds as a child
 * binding. The opt variable is only stored. Every binding pass just runs the child's pass, and
 * pending state comes entirely from the child.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of layout component_push_workshop_additional_option_channel.
 */
public class ChannelOptionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // The IncludedLayouts size matches the 5 slots given to mapBindings; the include sits
        // inside the view at slot 0, the root, and its binding goes to slot 4.
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        INCLUDES.setIncludes(0,
            new String[] {"partial_general_option2"},
            new int[] {4},
            new int[] {R.layout.partial_general_option2});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.channel_check, 1);
        VIEWS_WITH_IDS.put(R.id.channel_message, 2);
        VIEWS_WITH_IDS.put(R.id.channel_message_layout, 3);
    }

    public final CheckBox channelCheck;
    public final EditText channelMessage;
    public final TextInputLayout channelMessageLayout;
    public final PartialGeneralOption2Binding optionBody;
    @Nullable
    protected Object opt;

    public ChannelOptionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ChannelOptionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.channelCheck = (CheckBox) bindings[1];
        this.channelMessage = (EditText) bindings[2];
        this.channelMessageLayout = (TextInputLayout) bindings[3];
        // Because INCLUDES names the layout, mapBindings stores a ready binding in slot 4 rather
        // than a view, so it is cast here rather than wrapped.
        this.optionBody = (PartialGeneralOption2Binding) bindings[4];
        setContainedBinding(this.optionBody);
        setRootTag(root);
        invalidateAll();
    }

    public static ChannelOptionBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_push_workshop_additional_option_channel, root, attachToRoot);
    }

    public static ChannelOptionBinding inflate(LayoutInflater inflater) {
        // Inflates without a parent and without attaching to one.
        return inflate(inflater, null, false);
    }

    public void setOpt(@Nullable Object opt) {
        // Only stores the value: no rebind is requested, and executeBindings never reads it.
        this.opt = opt;
    }

    @Nullable
    public Object getOpt() {
        return opt;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.opt == variableId) {
            setOpt((Object) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Schedules a pass without invalidating optionBody, so hasPendingBindings still answers by
        // that child's state.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding has no state of its own, so the child's answer is the whole answer.
        return optionBody.hasPendingBindings();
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
        executeBindingsOn(optionBody);
    }
}
