/*
 * Ties a comments screen's input row to a view model. After a CommentsComponent is set as vm and a
 * rebind runs, every text change in the input is pushed to the component, and a tap on send asks
 * the component to submit. The public fields expose the mapped views, and vm is set through setVm
 * or setVariable, both of which trigger a rebind. executeBindings records the component it hooked
 * up in wired, and hasPendingBindings compares vm with wired. As a result, each component is wired
 * once, and a new component replaces the old listeners.
 */
package biz.i20.campuzcore.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.comments.CommentsComponent;

/**
 * Binding of layout component_comments; the mapper builds it as ComponentCommentsBinding.
 */
public class CommentsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.comment_content_container, 1);
        VIEWS_WITH_IDS.put(R.id.comments_recycler, 2);
        VIEWS_WITH_IDS.put(R.id.input, 3);
        VIEWS_WITH_IDS.put(R.id.input_wrapper, 4);
        VIEWS_WITH_IDS.put(R.id.send, 5);
    }

    public final LinearLayout commentContentContainer;
    public final RecyclerView commentsRecycler;
    public final EditText input;
    public final LinearLayout inputWrapper;
    public final View send;
    @Nullable
    protected Object vm;

    public CommentsBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: slot 0 plus the five mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private CommentsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.commentContentContainer = (LinearLayout) bindings[1];
        this.commentsRecycler = (RecyclerView) bindings[2];
        this.input = (EditText) bindings[3];
        this.inputWrapper = (LinearLayout) bindings[4];
        // The send view is held as a plain View, which is enough for the click listener set during
        // binding.
        this.send = (View) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static CommentsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_comments, root, attachToRoot);
    }

    public void setVm(@Nullable Object vm) {
        this.vm = vm;
        // Schedules executeBindings so the new vm gets wired. Setting the same instance again
        // causes no rewiring, because executeBindings skips a vm that equals wired.
        requestRebind();
    }

    @Nullable
    public Object getVm() {
        return vm;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.vm == variableId) {
            setVm((Object) variable);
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
        // Returns true after setVm receives a new object, until executeBindings wires it. Once a
        // component has been wired, setting vm to null or to something that is not a
        // CommentsComponent keeps this true, because executeBindings updates wired only for a
        // CommentsComponent.
        return vm != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expressions: the input feeds the component's comment, the send button submits it.
     */
    @Override
    protected void executeBindings() {
        // The comparison is by reference, so only a different CommentsComponent instance gets
        // wired; any other value leaves the current listeners in place.
        if (vm instanceof CommentsComponent && vm != wired) {
            CommentsComponent component = (CommentsComponent) vm;
            wired = component;
            // The old watcher is removed first so that text typed after the switch no longer
            // reaches the previous component; without this step, both components would receive it.
            if (inputWatcher != null) {
                input.removeTextChangedListener(inputWatcher);
            }
            // doAfterTextChanged adds a watcher that reports the text after each change, and the
            // returned watcher is kept for later removal. A null text is passed on as an empty
            // string, and the lambda returns Unit because it implements a Kotlin function type.
            inputWatcher = androidx.core.widget.TextViewKt.doAfterTextChanged(input, text -> { component.setCommentText(text == null ? "" : text); return kotlin.Unit.INSTANCE; });
            // setOnClickListener replaces any earlier listener, so unlike the text watcher, this
            // needs no removal.
            send.setOnClickListener(v -> component.submitComment());
        }
    }

    /**
     * The component last wired by executeBindings, held by reference; it is null until the first
     * one is wired.
     */
    @Nullable
    private Object wired;

    /**
     * The watcher added to input for the wired component, kept so it can be removed when another
     * component takes over.
     */
    @Nullable
    private TextWatcher inputWatcher;
}
