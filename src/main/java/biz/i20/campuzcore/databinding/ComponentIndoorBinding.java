/*
 * Binds the indoor layout: a change-room button, a polygon image view and a search view found by
 * id, plus the snippet view wrapped in its own nested binding. No variables exist, so the
 * binding's work is keeping the nested snippet in step. Invalidation, pending checks and binding
 * passes are each passed on to it.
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
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_indoor.
 */
public class ComponentIndoorBinding extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.component_indoor_change_room, 1);
        VIEWS_WITH_IDS.put(R.id.snippet, 2);
        VIEWS_WITH_IDS.put(R.id.image, 3);
        VIEWS_WITH_IDS.put(R.id.search, 4);
    }

    public final com.google.android.material.floatingactionbutton.FloatingActionButton componentIndoorChangeRoom;
    public final EntityInfoBinding snippet;
    public final biz.i20.campuzcore.ui.widget.polygonal.PolygonImageView image;
    public final View search;

    private long mDirtyFlags = -1L;

    public ComponentIndoorBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root in 0 and the four mapped views in 1 to 4. No include info is
        // passed, so the snippet is wrapped by hand below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, VIEWS_WITH_IDS));
    }

    private ComponentIndoorBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.componentIndoorChangeRoom = (com.google.android.material.floatingactionbutton.FloatingActionButton) bindings[1];
        // The view in slot 2 is wrapped as a ComponentIndoorSnippetBinding and kept under its
        // EntityInfoBinding type. setContainedBinding then registers it as a child of this
        // binding.
        this.snippet = new ComponentIndoorSnippetBinding(bindingComponent, (View) bindings[2]);
        setContainedBinding(this.snippet);
        this.image = (biz.i20.campuzcore.ui.widget.polygonal.PolygonImageView) bindings[3];
        this.search = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentIndoorBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_indoor, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // No variable belongs to this layout, so every id is declined.
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Invalidates the snippet as well, so both bindings have work for the next pass.
        snippet.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Pending if this binding's bit is set or the snippet has work of its own.
            return mDirtyFlags != 0 || snippet.hasPendingBindings();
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
        // Runs the snippet's pass after clearing this binding's flags, so one pass on this binding
        // refreshes both.
        executeBindingsOn(snippet);
    }
}
