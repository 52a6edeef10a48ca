/*
 * Binds a profile sections layout that has no binding expressions. The constructor maps eight
 * views, the scroll view root and seven id-only views, into the superclass, and each bind pass
 * only clears the dirty flags. The component variable is stored through setSectionData but
 * triggers no notification or rebind, and no observable fields are registered.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.account.sections.ProfileInfoComponent;

public class NestedSectionsBinding extends ComponentProfileNewInfoBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // No included layouts; ids 1 to 7 are views without expressions.
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.gap, 1);
        VIEWS_WITH_IDS.put(R.id.sections, 2);
        VIEWS_WITH_IDS.put(R.id.assistants_wrapper, 3);
        VIEWS_WITH_IDS.put(R.id.user_points_wrapper, 4);
        VIEWS_WITH_IDS.put(R.id.field_list_1, 5);
        VIEWS_WITH_IDS.put(R.id.media_section, 6);
        VIEWS_WITH_IDS.put(R.id.field_list_2, 7);
    }
    
    
    private long mDirtyFlags = -1L;
    
    
    private final NestedScrollView scrollView;
    
    
    public NestedSectionsBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }    private NestedSectionsBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 0 declares no observable local fields, so there is nothing for onFieldChange to
        // track.
        super(bindingComponent, root, 0
            ,(FrameLayout) bindings[3]
            ,(LinearLayout) bindings[5]
            ,(LinearLayout) bindings[7]
            ,(TextView) bindings[1]
            ,(FrameLayout) bindings[6]
            ,(LinearLayout) bindings[2]
            ,(FrameLayout) bindings[4]
        );
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value marks pending work; executeBindings has nothing to write
                // beyond clearing it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // The component variable is routed to setSectionData, and any other id returns false.
        if (BR.component == variableId) {
            setSectionData((ProfileInfoComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setSectionData(ProfileInfoComponent sectionData) {
        // Only stored; it starts no rebind and no view reads it here.
        this.sectionData = sectionData;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // Clearing the flags makes hasPendingBindings return false after the pass.
            mDirtyFlags = 0;
        }
    }
}
