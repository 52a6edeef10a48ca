/*
 * Binds fragment_broadcast_online: a player container for the broadcast's video, and the included
 * content switcher exposed as liveControls. Construction maps both from one pass over the view
 * tree. After that, invalidation, the pending check and the binding pass are all handed down to
 * the switcher's binding, since this layout binds nothing of its own.
 */
package biz.i20.fire_android.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.fire_android.R;

/**
 * Binding of layout fragment_broadcast_online: the live/online switcher (liveControls) above the
 * container of the broadcast's player.
 */
public class FragmentBroadcastOnlineBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // The include table is sized like the bindings array, 3 slots.
        INCLUDES = new ViewDataBinding.IncludedLayouts(3);
        // The switcher is included directly under the root (slot 0), and its binding is placed in
        // slot 2. The name, slot and layout arrays are read pairwise, so their order must agree.
        INCLUDES.setIncludes(0,
            new String[] {"item_broadcast_online_content_switcher"},
            new int[] {2},
            new int[] {R.layout.item_broadcast_online_content_switcher});
        VIEWS_WITH_IDS = new SparseIntArray();
        // Only the player container is found by id, at slot 1; slot 2 is left for the included
        // binding.
        VIEWS_WITH_IDS.put(R.id.player_container, 1);
    }

    public final FrameLayout playerContainer;
    public final ContentSwitcherBinding liveControls;

    public FragmentBroadcastOnlineBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private FragmentBroadcastOnlineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.playerContainer = (FrameLayout) bindings[1];
        // mapBindings has already built the included binding, so a cast is all that is needed
        // here.
        this.liveControls = (ContentSwitcherBinding) bindings[2];
        // Registers the switcher as a child, so its rebind requests go through this binding.
        setContainedBinding(this.liveControls);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentBroadcastOnlineBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.fragment_broadcast_online, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // The child is invalidated before this binding requests its own pass, so both are dirty
        // when that pass runs.
        liveControls.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This binding keeps no flags of its own, so it reports only the switcher's state.
        return liveControls.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The views are set by the fragment that holds the binding; only the included binding is run.
     */
    @Override
    protected void executeBindings() {
        // Runs the switcher's pending bindings within this binding's pass.
        executeBindingsOn(liveControls);
    }
}
