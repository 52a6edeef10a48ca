/*
 * Binds the filter bar above a user list. It finds the filters layout by id and holds a
 * UserFilterListScreen set through BR.screen. Setting the screen marks the binding dirty and
 * schedules a pass. The pass applies nothing from the screen and only clears the flag, so nothing
 * here fills the views under filters.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.list.UserFilterListScreen;

/**
 * Binding of the education filter above the user list.
 */
public class UserFilterBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.filters, 1);
    }

    public final LinearLayout filters;
    protected UserFilterListScreen mScreen;

    private long mDirtyFlags = -1L;

    public UserFilterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    protected UserFilterBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.filters = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static UserFilterBinding bind(View view) {
        // Returns the binding already tagged on the view, or creates one through the registered
        // mapper. The cast fails if that binding has another class.
        return (UserFilterBinding) DataBindingUtil.bind(view);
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
        // Only BR.screen is accepted; any other id returns false and changes nothing.
        if (BR.screen == variableId) {
            setScreen((UserFilterListScreen) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setScreen(UserFilterListScreen screen) {
        this.mScreen = screen;
        synchronized (this) {
            // The OR keeps a bit that is already pending; 0x1 is the only bit used here.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    public UserFilterListScreen getScreen() {
        return mScreen;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
