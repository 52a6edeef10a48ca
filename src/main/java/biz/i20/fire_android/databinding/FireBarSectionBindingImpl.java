/*
 * Binds the fire bar section layout, which embeds partial_firegram_header as a child binding. It
 * has no variables. A full invalidation sets the label bar's progress drawable, and every rebind
 * then runs the header's pending bindings, so invalidating this binding or checking it for pending
 * work covers the header too.
 */
package biz.i20.fire_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import biz.i20.fire_android.BR;
import biz.i20.fire_android.R;
import biz.i20.fire_android.binding.adapter.BindingAdapters;

public class FireBarSectionBindingImpl extends FireBarSectionBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // IncludedLayouts is sized to the 5 binding slots; the include inside slot 0, the root,
        // goes into slot 2 and uses the partial_firegram_header layout.
        sIncludes = new ViewDataBinding.IncludedLayouts(5);
        sIncludes.setIncludes(0
            , new String[] {"partial_firegram_header"}
            , new int[] {2}
            , new int[] {R.layout.partial_firegram_header});
        sViewsWithIds = new SparseIntArray();
        // Id lookups fill slots 3 and 4; slot 1 is the SceneBar, which receives the progress
        // drawable.
        sViewsWithIds.put(R.id.label_container, 3);
        sViewsWithIds.put(R.id.firebar, 4);
    }
    private long mDirtyFlags = -1L;

    public FireBarSectionBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FireBarSectionBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (biz.i20.fire_android.widget.firegram.FireBar) bindings[4]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (biz.i20.fire_android.databinding.PartialFiregramHeaderBinding) bindings[2]
            , (biz.i20.fire_android.widget.firegram.labelbar.LabelContainer) bindings[3]
            , (biz.i20.fire_android.widget.firegram.scenebar.SceneBar) bindings[1]
            );
        this.sectionRoot.setTag(null);
        // Registers the header as a child of this binding, so it is rebound as part of this one.
        setContainedBinding(this.header);
        this.labelBarProgress.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here 0x2 means a full invalidation and 0x1 a header change; invalidating the
                // header as well forces its views to refresh on the next pass.
                mDirtyFlags = 0x2L;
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
        // Pending work in the header counts as pending here, even when this binding's own flags
        // are clear.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((biz.i20.fire_android.databinding.PartialFiregramHeaderBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(biz.i20.fire_android.databinding.PartialFiregramHeaderBinding Header, int fieldId) {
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
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Only 0x2 sets the drawable; a header change (0x1) skips this step and is handled by
        // executeBindingsOn below.
        if ((dirtyFlags & 0x2L) != 0) {
            BindingAdapters.setProgressDrawable(this.labelBarProgress, getDrawableFromResource(this.labelBarProgress, R.drawable.label_bar_progress));
        }
        executeBindingsOn(header);
    }
}
