/*
 * Connects the push-notification form to a PushWorkshopComponent. After setComponent, directly or
 * through setVariable, a binding pass sends typed message text into the component and makes the
 * save and cancel buttons call its notification option. The wired field remembers which component
 * the listeners were attached to, so wiring is repeated only when a different component is set,
 * and hasPendingBindings reports work until then. Three included option layouts get child
 * bindings, which run at the end of each pass.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.ng.engine.component.pushworkshop.PushWorkshopComponent;
import com.google.android.material.button.MaterialButton;

/**
 * Binding of layout component_push_workshop.
 */
public class PushWorkshopBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Eight slots: the root at 0, the four id-bearing views at 1 to 4, and the three includes
        // under the root at 5, 6 and 7, each paired with the layout at the same array position.
        INCLUDES = new ViewDataBinding.IncludedLayouts(8);
        INCLUDES.setIncludes(0,
            new String[] {"component_push_workshop_addressee_option", "component_push_workshop_additional_option_date", "component_push_workshop_additional_option_channel"},
            new int[] {5, 6, 7},
            new int[] {R.layout.component_push_workshop_addressee_option, R.layout.component_push_workshop_additional_option_date, R.layout.component_push_workshop_additional_option_channel});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.cancel, 1);
        VIEWS_WITH_IDS.put(R.id.save, 2);
        VIEWS_WITH_IDS.put(R.id.edit_blocker, 3);
        VIEWS_WITH_IDS.put(R.id.message_input, 4);
    }

    public final MaterialButton cancel;
    public final MaterialButton save;
    public final TextView editBlocker;
    public final EditText messageInput;
    public final OptionItemBinding2 optionAddressee;
    public final RecordBinding optionDate;
    public final ChannelOptionBinding optionChannel;
    @Nullable
    protected Object component;

    public PushWorkshopBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    private PushWorkshopBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.cancel = (MaterialButton) bindings[1];
        this.save = (MaterialButton) bindings[2];
        this.editBlocker = (TextView) bindings[3];
        this.messageInput = (EditText) bindings[4];
        this.optionAddressee = (OptionItemBinding2) bindings[5];
        setContainedBinding(this.optionAddressee);
        this.optionDate = (RecordBinding) bindings[6];
        setContainedBinding(this.optionDate);
        this.optionChannel = (ChannelOptionBinding) bindings[7];
        setContainedBinding(this.optionChannel);
        setRootTag(root);
        invalidateAll();
    }

    public static PushWorkshopBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_push_workshop, root, attachToRoot);
    }

    public static PushWorkshopBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public void setComponent(@Nullable Object component) {
        // Stores the value without requesting a rebind, so the listeners exist only after a later
        // binding pass, such as executePendingBindings.
        this.component = component;
    }

    @Nullable
    public Object getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            setComponent((Object) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while the stored component differs from the one last wired; ViewDataBinding skips a
        // pending binding pass when this returns false.
        return component != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Nullable
    private Object wired;

    @Nullable
    private android.text.TextWatcher messageWatcher;

    /**
     * The layout's expressions: the message feeds the component, save sends or updates the push, cancel leaves or deletes
     * it; the options' views are set by the code that holds the binding.
     */
    @Override
    protected void executeBindings() {
        // For example, setting component A and then B across two passes wires A, then B, and
        // removes A's watcher; setting A again while it is wired skips this block.
        if (component instanceof PushWorkshopComponent && component != wired) {
            PushWorkshopComponent workshop = (PushWorkshopComponent) component;
            wired = workshop;
            // Without this removal, each rewire would leave the old watcher in place, and every
            // keystroke would also reach the previous component.
            if (messageWatcher != null) messageInput.removeTextChangedListener(messageWatcher);
            // A null Editable reaches the component as an empty string.
            messageWatcher = androidx.core.widget.TextViewKt.doAfterTextChanged(messageInput, text -> { workshop.setMessageText(text == null ? "" : text); return kotlin.Unit.INSTANCE; });
            // setOnClickListener replaces any earlier listener, so the buttons need no removal
            // step.
            save.setOnClickListener(v -> workshop.getNotificationOption().submit());
            cancel.setOnClickListener(v -> workshop.getNotificationOption().onSaveClicked());
        }
        // The child bindings run on every pass, whether or not the component changed.
        executeBindingsOn(optionAddressee);
        executeBindingsOn(optionDate);
        executeBindingsOn(optionChannel);
    }
}
