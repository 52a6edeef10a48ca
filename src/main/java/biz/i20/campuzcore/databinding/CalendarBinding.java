/*
 * Binds the component_calendar layout. The constructor maps the root and four views by id into
 * five slots and exposes those four as public fields. A binding pass only clears the dirty flag,
 * so the views are driven by whoever holds the binding. The component variable is stored through
 * setVariable or setComponent, but nothing in the binding itself reads it.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_calendar.
 */
public class CalendarBinding extends ViewDataBinding {

    /**
     * Maps each view id to its slot in the array that mapBindings fills; slot 0 is the root, so
     * the ids take slots 1 to 4 and the array size passed below is 5.
     */
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.app_bar, 1);
        VIEWS_WITH_IDS.put(R.id.content, 2);
        VIEWS_WITH_IDS.put(R.id.progress_bar, 3);
        VIEWS_WITH_IDS.put(R.id.fab, 4);
    }

    public final com.google.android.material.appbar.AppBarLayout appBar;
    public final android.widget.FrameLayout content;
    public final android.widget.ProgressBar progressBar;
    public final com.google.android.material.floatingactionbutton.FloatingActionButton fab;
    @Nullable
    protected Object mComponent;
    /**
     * All bits are set at first, so hasPendingBindings is true from construction; invalidateAll
     * sets the flag to 0x1 and executeBindings sets it back to 0.
     */
    private long mDirtyFlags = -1L;

    public CalendarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEWS_WITH_IDS));
    }

    private CalendarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.appBar = (com.google.android.material.appbar.AppBarLayout) bindings[1];
        this.content = (android.widget.FrameLayout) bindings[2];
        this.progressBar = (android.widget.ProgressBar) bindings[3];
        this.fab = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static CalendarBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_calendar, root, attachToRoot);
    }

    /**
     * Only stores the value; it neither marks the binding dirty nor requests a rebind.
     */
    public void setComponent(@Nullable Object component) {
        this.mComponent = component;
    }

    @Nullable
    public Object getComponent() {
        return mComponent;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // BR.component is the only variable this binding takes; any other id returns false, so the
        // caller can tell it was not taken.
        if (BR.component == variableId) {
            setComponent(variable);
            return true;
        }
        return false;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound from variables: the code that holds the binding sets its views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
