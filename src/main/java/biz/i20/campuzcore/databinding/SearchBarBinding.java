/*
 * Binds a search bar's text field to listeners supplied through data-binding variables. Each
 * setter, whether called directly or through setVariable, stores its value, sets the one dirty bit
 * and schedules a pass. executeBindings then clears the bit and attaches the click and focus
 * listeners to the text field. The component is stored and returned by its getter but not read by
 * the pass, and the background frame is only exposed.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.search.ui.SearchBarComponent;

/**
 * Binding of the search bar: a tap runs the bar's action, a focus change its focus listener.
 */
public class SearchBarBinding extends ViewDataBinding {

    /**
     * No included layouts, so no child bindings are created.
     */
    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // The background frame takes slot 1 and the text field slot 2.
        VIEWS_WITH_IDS.put(R.id.search_background, 1);
        VIEWS_WITH_IDS.put(R.id.search_view, 2);
    }

    public final FrameLayout searchBackground;
    public final EditText searchView;
    /**
     * Protected, so subclasses can read these; write them through the setters so the dirty bit
     * follows each change.
     */
    protected View.OnClickListener mActionClickListener;
    protected SearchBarComponent mComponent;
    protected View.OnFocusChangeListener mFocusChangeListener;

    /**
     * One bit covers all three variables, so any change re-runs the whole pass; the constructor's
     * invalidateAll replaces -1L with 1.
     */
    private long mDirtyFlags = -1L;

    public SearchBarBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: the root and the two mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    /**
     * Protected, unlike the other bindings here, so a subclass can pass in its own bindings array.
     */
    protected SearchBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.searchBackground = (FrameLayout) bindings[1];
        this.searchView = (EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Compared against generated BR ids; a value of the wrong type throws ClassCastException
        // at the cast.
        if (BR.actionClickListener == variableId) {
            setActionClickListener((View.OnClickListener) variable);
        }
        else if (BR.component == variableId) {
            setComponent((SearchBarComponent) variable);
        }
        else if (BR.focusChangeListener == variableId) {
            setFocusChangeListener((View.OnFocusChangeListener) variable);
        }
        else {
            // Unknown ids return false, and nothing is stored.
            return false;
        }
        return true;
    }

    public void setActionClickListener(View.OnClickListener actionClickListener) {
        this.mActionClickListener = actionClickListener;
        synchronized (this) {
            // ORs the bit rather than assigning it, so a pending invalidation is kept.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public View.OnClickListener getActionClickListener() {
        return mActionClickListener;
    }

    public void setComponent(SearchBarComponent component) {
        // Stored and flagged like the listeners, although executeBindings does not read it.
        this.mComponent = component;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public SearchBarComponent getComponent() {
        return mComponent;
    }

    public void setFocusChangeListener(View.OnFocusChangeListener focusChangeListener) {
        // Same store, flag and reschedule steps as the other two setters.
        this.mFocusChangeListener = focusChangeListener;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public View.OnFocusChangeListener getFocusChangeListener() {
        return mFocusChangeListener;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The bit is cleared before the listeners are read, so a setter that runs during the
            // pass sets it again and schedules another pass.
            mDirtyFlags = 0;
        }
        // A null listener is passed on as well, which removes whatever an earlier pass attached.
        searchView.setOnClickListener(mActionClickListener);
        searchView.setOnFocusChangeListener(mFocusChangeListener);
    }
}
