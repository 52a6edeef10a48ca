/*
 * Binds the ask-question component: an anonymity switch, sender text and label, several wrappers,
 * a send button and a nested AddresseeContainerBinding built over the addressee_container view.
 * Invalidation is passed down to the nested binding before this one asks for a rebind, and pending
 * state is read only from the nested binding. A bind pass only runs the nested binding's pending
 * work, and the AskQuestionComponent variable is stored for the holder without being applied to
 * views.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.askquestion.AskQuestionComponent;

/**
 * Binding of layout component_ask_question; the mapper builds it as ComponentAskQuestionBinding.
 */
public class AskQuestionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Indexes follow the constructor's reads, not the order of the puts; slot 6 is the root of
        // the nested container.
        VIEWS_WITH_IDS.put(R.id.addressee_container, 6);
        VIEWS_WITH_IDS.put(R.id.anonymity_switcher, 1);
        VIEWS_WITH_IDS.put(R.id.from, 2);
        VIEWS_WITH_IDS.put(R.id.from_label, 3);
        VIEWS_WITH_IDS.put(R.id.question_body_wrapper, 4);
        VIEWS_WITH_IDS.put(R.id.theme_wrapper, 5);
        VIEWS_WITH_IDS.put(R.id.info_wrapper, 7);
        VIEWS_WITH_IDS.put(R.id.send_btn, 8);
    }

    public final SwitchCompat anonymitySwitcher;
    public final TextView from;
    public final TextView fromLabel;
    public final LinearLayout questionBodyWrapper;
    public final LinearLayout themeWrapper;
    public final AddresseeContainerBinding addresseeContainer;
    public final LinearLayout infoWrapper;
    public final Button sendBtn;
    @Nullable
    protected AskQuestionComponent component;

    public AskQuestionBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots, 0 to 8; the constructor reads 1 to 8.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    private AskQuestionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.anonymitySwitcher = (SwitchCompat) bindings[1];
        this.from = (TextView) bindings[2];
        this.fromLabel = (TextView) bindings[3];
        this.questionBodyWrapper = (LinearLayout) bindings[4];
        this.themeWrapper = (LinearLayout) bindings[5];
        // Built with the public constructor, which maps the container's own views below this view.
        // It must be assigned before invalidateAll below, since invalidateAll calls into it.
        this.addresseeContainer = new AddresseeContainerBinding(bindingComponent, (View) bindings[6]);
        this.infoWrapper = (LinearLayout) bindings[7];
        this.sendBtn = (Button) bindings[8];
        // Registers the nested binding as contained, so its rebind requests go through this one.
        setContainedBinding(this.addresseeContainer);
        setRootTag(root);
        invalidateAll();
    }

    public static AskQuestionBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_ask_question, root, attachToRoot);
    }

    public void setComponent(@Nullable AskQuestionComponent component) {
        // Does not request a rebind, and no bind step reads the component.
        this.component = component;
    }

    @Nullable
    public AskQuestionComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            setComponent((AskQuestionComponent) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // The nested binding is marked first, then this one schedules its own pass.
        addresseeContainer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // AddresseeContainerBinding always returns false here, so this result is false too and the
        // runtime skips executeBindings.
        return addresseeContainer.hasPendingBindings();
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
        executeBindingsOn(addresseeContainer);
    }
}
