/*
 * Binding for a screen of four frame slots: previous event, previous event marks, event choice and
 * next event. It also carries a nullable Boolean progressVisible variable. The constructor maps
 * the four frames by fixed index and tags the root. progressVisible is stored through setVariable
 * or its setter, but no binding pass reads it and no dirty state is kept, so setting it changes no
 * view.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import java.lang.Boolean;

/**
 * Binding of layout component_fire_next_event_choose; the mapper builds it as ComponentFireNextEventChooseBinding.
 */
public class FireEventChooseBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.previous_event_component_layout, 1);
        VIEWS_WITH_IDS.put(R.id.previous_event_marks_component_layout, 2);
        VIEWS_WITH_IDS.put(R.id.choose_event_component_layout, 3);
        // Indexes 1 to 4 must match the casts in the private constructor. Index 0 is the root,
        // hence five slots.
        VIEWS_WITH_IDS.put(R.id.next_event_component_layout, 4);
    }

    public final FrameLayout previousEventComponentLayout;
    public final FrameLayout previousEventMarksComponentLayout;
    public final FrameLayout chooseEventComponentLayout;
    public final FrameLayout nextEventComponentLayout;
    @Nullable
    protected Boolean progressVisible;

    public FireEventChooseBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private FireEventChooseBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.previousEventComponentLayout = (FrameLayout) bindings[1];
        this.previousEventMarksComponentLayout = (FrameLayout) bindings[2];
        this.chooseEventComponentLayout = (FrameLayout) bindings[3];
        this.nextEventComponentLayout = (FrameLayout) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static FireEventChooseBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_fire_next_event_choose, root, attachToRoot);
    }

    public void setProgressVisible(@Nullable Boolean progressVisible) {
        // Only stores the value, with no notification or rebind. A null is kept as null, which is
        // distinct from false.
        this.progressVisible = progressVisible;
    }

    @Nullable
    public Boolean getProgressVisible() {
        // The boxed value may be null, so unboxing it straight into a boolean would throw
        // NullPointerException.
        return progressVisible;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.progressVisible == variableId) {
            // A value that is not a Boolean throws ClassCastException here.
            setProgressVisible((Boolean) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Schedules a pass that writes nothing, since executeBindings is empty.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // No flag is kept, so this is false even right after invalidateAll.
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
