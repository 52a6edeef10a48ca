/*
 * Binds the quiz voting layout: a vote button, a container for poll options, and an included quiz
 * header. mapBindings puts the button and the container at slots 1 and 2, and builds the header
 * binding at slot 3 from the include table. A VoteComponent can be stored directly or through
 * setVariable with BR.component. It is only kept, not applied, so the holder wires up the button
 * and the polls. Invalidation, pending checks and executeBindings are all forwarded to the header.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_quiz_state_vote.
 */
public class ComponentQuizStateVoteBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Four slots: index 0 is the view that holds the include, slots 1 and 2 are the views
        // found by id, and slot 3 is the header binding.
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        INCLUDES.setIncludes(0,
            new String[] {"component_quiz_header"},
            new int[] {3},
            new int[] {R.layout.component_quiz_header});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.btn_vote, 1);
        // The id slots stop at 2 because slot 3 is taken by the include. Adding an id here means
        // renumbering the include and the array length.
        VIEWS_WITH_IDS.put(R.id.polls_container, 2);
    }

    public final Button btnVote;
    public final LinearLayout pollsContainer;
    public final ComponentQuizHeaderBinding header;
    protected biz.i20.campuzcore.quiz.vote.VoteComponent component;

    public ComponentQuizStateVoteBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentQuizStateVoteBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnVote = (Button) bindings[1];
        this.pollsContainer = (LinearLayout) bindings[2];
        // Slot 3 holds a binding object, not a view, because the include table built it.
        this.header = (ComponentQuizHeaderBinding) bindings[3];
        // Registering the header as a contained binding makes its rebind requests go through this
        // parent.
        setContainedBinding(this.header);
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentQuizStateVoteBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_quiz_state_vote, root, attachToRoot);
    }

    public void setComponent(@Nullable biz.i20.campuzcore.quiz.vote.VoteComponent component) {
        // Storing the component requests no rebind, so the views stay as the holder left them.
        this.component = component;
    }

    @Nullable
    public biz.i20.campuzcore.quiz.vote.VoteComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            // Throws ClassCastException for any non-null variable that is not a VoteComponent.
            setComponent((biz.i20.campuzcore.quiz.vote.VoteComponent) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // The header is invalidated before this parent requests its pass, so that pass finds the
        // header's work pending.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending work can only come from the header, since this binding tracks no flags itself.
        return header.hasPendingBindings();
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
        // The header's executeBindings is empty as well, so this pass changes no view content.
        executeBindingsOn(header);
    }
}
