/*
 * Binds the component_channel_create layout to a ChannelCreateView. The constructor maps the
 * button, two text fields and the included participants layout, which it wraps in its own binding
 * and registers as a child. Once a component is set, the next binding pass wires the fields' typed
 * text and the click handlers to it, once per distinct component, and then runs the child's pass.
 * Whether work is pending is judged by comparing the set component with the last one wired, not by
 * dirty flags.
 */
package biz.i20.campuzcore.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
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
        // Slot numbers in the array that mapBindings fills; slot 0 is the root, so a size of 5
        // covers slots 1 to 4.
        VIEWS_WITH_IDS.put(R.id.participants, 2);
        VIEWS_WITH_IDS.put(R.id.btn_create, 1);
        VIEWS_WITH_IDS.put(R.id.topic, 3);
        VIEWS_WITH_IDS.put(R.id.description, 4);
    }

    public final Button btnCreate;
    public final ChannelCreateParticipantsBinding participants;
    public final EditText topic;
    public final EditText description;
    @Nullable
    protected ChannelCreateView component;

    public ChannelCreateBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ChannelCreateBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnCreate = (Button) bindings[1];
        // The included layout's root view sits in slot 2 and is wrapped here, since INCLUDES is
        // null and mapBindings builds no binding for it.
        this.participants = new ChannelCreateParticipantsBinding(bindingComponent, (View) bindings[2]);
        setContainedBinding(this.participants);
        this.topic = (EditText) bindings[3];
        this.description = (EditText) bindings[4];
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
        // Keeps no flag of its own; afterwards hasPendingBindings is true only if the child is
        // pending or the component has changed since it was last wired.
        participants.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True until executeBindings copies the set component into wired; for example, setting
        // component B after A was wired makes this true until the next pass.
        return component != wired || participants.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Nullable
    private ChannelCreateView wired;
    @Nullable
    private TextWatcher topicWatcher;
    @Nullable
    private TextWatcher descriptionWatcher;

    /**
     * The layout's expressions: the topic and description feed the component's fields, the participants' first row picks
     * users, the button creates the channel.
     */
    @Override
    protected void executeBindings() {
        ChannelCreateView view = component;
        // A null component wires nothing, and the same component is skipped on later passes, so
        // listeners are not added again on every pass.
        if (view != null && view != wired) {
            wired = view;
            // Removes the watchers added for the previous component so its callbacks stop
            // receiving the new text; on the first pass both watchers are still null.
            topic.removeTextChangedListener(topicWatcher);
            description.removeTextChangedListener(descriptionWatcher);
            // doAfterTextChanged returns the watcher it registered, and it is kept here so the
            // next wiring can remove it.
            topicWatcher = androidx.core.widget.TextViewKt.doAfterTextChanged(topic, text -> { view.getAddEvents().set(String.valueOf(text)); return kotlin.Unit.INSTANCE; });
            descriptionWatcher = androidx.core.widget.TextViewKt.doAfterTextChanged(description, text -> { view.getRemoveEvents().set(String.valueOf(text)); return kotlin.Unit.INSTANCE; });
            // The first child of the participants row list gets the click that calls
            // selectDefaultMeeting.
            participants.participants.getChildAt(0).setOnClickListener(v -> view.selectDefaultMeeting());
            btnCreate.setOnClickListener(v -> view.onSubmit());
        }
        // Runs the child's own pass after the wiring step, whether or not anything was wired.
        executeBindingsOn(participants);
    }
}
