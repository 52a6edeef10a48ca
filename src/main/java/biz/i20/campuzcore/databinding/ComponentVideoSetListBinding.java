/*
 * Looks up the title, stream tabs, progress and message containers and the recycler by id, and
 * stores a VideoSetListComponent for its holder, but binds nothing itself. Setting the component
 * neither marks anything dirty nor queues a rebind. hasPendingBindings is always false and
 * executeBindings is empty, so whoever holds the binding must fill these views and react to the
 * component.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import com.google.android.material.tabs.TabLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.videosetlist.VideoSetListComponent;

/**
 * Binding of layout component_video_set_list.
 */
public class ComponentVideoSetListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slot numbers here must match the indices the private constructor reads; mapBindings is
        // given 6 slots, one more than the highest index, 5.
        VIEWS_WITH_IDS.put(R.id.title_text, 1);
        VIEWS_WITH_IDS.put(R.id.streams_list, 2);
        VIEWS_WITH_IDS.put(R.id.progress_layout, 3);
        VIEWS_WITH_IDS.put(R.id.info_messages_container, 4);
        VIEWS_WITH_IDS.put(R.id.recycler, 5);
    }

    public final TextView titleText;
    public final TabLayout streamsList;
    public final FrameLayout progressLayout;
    public final FrameLayout infoMessagesContainer;
    public final RecyclerView recycler;
    @Nullable
    protected VideoSetListComponent component;

    public ComponentVideoSetListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentVideoSetListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.titleText = (TextView) bindings[1];
        this.streamsList = (TabLayout) bindings[2];
        this.progressLayout = (FrameLayout) bindings[3];
        this.infoMessagesContainer = (FrameLayout) bindings[4];
        this.recycler = (RecyclerView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentVideoSetListBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_video_set_list, root, attachToRoot);
    }

    public void setComponent(@Nullable VideoSetListComponent component) {
        // Only stores the reference; no view is updated when it changes.
        this.component = component;
    }

    @Nullable
    public VideoSetListComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            // The cast throws ClassCastException if a caller passes another type under the
            // component id; null passes through and clears the reference.
            setComponent((VideoSetListComponent) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // The constructor's call lands here, so each instance queues one rebind, which then runs
        // the empty executeBindings.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Fixed at false because nothing is ever tracked as dirty, so executePendingBindings has
        // no work to report.
        return false;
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
    }
}
