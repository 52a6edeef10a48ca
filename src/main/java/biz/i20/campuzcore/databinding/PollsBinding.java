/*
 * Binds a voting screen that embeds a component_quiz_header layout. The header's binding is mapped
 * into slot 2 and registered as local field 0. It is invalidated, checked for pending work and
 * executed together with this binding, which writes no views of its own. The vote component is
 * only stored by its setter, so setting it causes no rebind.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.quiz.vote.VoteComponent;

import com.google.android.material.button.MaterialButton;

public class PollsBinding extends PollsBindingBase  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Six slots. Slot 1, the header container, embeds component_quiz_header, and that layout's
        // binding is placed in slot 2.
        INCLUDES = new ViewDataBinding.IncludedLayouts(6);
        INCLUDES.setIncludes(1, 
            new String[] {"component_quiz_header"},
            new int[] {2},
            new int[] {R.layout.component_quiz_header});
        // Slots 3 to 5 are views with ids but no expressions.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.polls_scroll, 3);
        VIEWS_WITH_IDS.put(R.id.polls_container, 4);
        VIEWS_WITH_IDS.put(R.id.btn_vote, 5);
    }
    
    
    private long mDirtyFlags = -1L;
    
    
    private final ConstraintLayout root;
    
    
    public PollsBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }    private PollsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 1 reserves one local observer slot, id 0, for the header binding.
        super(bindingComponent, root, 1
            ,(MaterialButton) bindings[5]
            ,(ComponentQuizHeaderBinding) bindings[2]
            ,(FrameLayout) bindings[1]
            ,(LinearLayout) bindings[4]
            ,(NestedScrollView) bindings[3]
        );
        // Registers the header so that its changes reach onFieldChange with local id 0.
        setContainedBinding(header);
        this.headerContainer.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 marks a full refresh. The header is invalidated as well so that its own
                // views are rewritten.
                mDirtyFlags = 0x4L;
        }
        header.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending work here.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The component variable must be a VoteComponent; any other id returns false.
        if (BR.component == variableId) {
            setVoteComponent((VoteComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setVoteComponent(VoteComponent voteComponent) {
        // Only stored; no dirty bit is set and no rebind is requested.
        this.voteComponent = voteComponent;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onHeaderChanged((ComponentQuizHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onHeaderChanged(ComponentQuizHeaderBinding Header, int fieldId) {
        // A whole-object change of the header sets bit 0x1 and returns true, which tells the
        // framework that a rebind is needed.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags marks this binding as up to date before the header runs.
            mDirtyFlags = 0;
        }
        // The header executes its own pending bindings; this layout has nothing else to write.
        executeBindingsOn(this.header);
    }
}
