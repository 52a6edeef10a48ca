/*
 * Keeps the views of layout component_channel_input_attach: an overlay, a preview image, a
 * progress bar, a reload button and a cancel image. The public constructor gathers the view tree
 * into a six-slot array with mapBindings. The private constructor casts each slot into its final
 * field. No variables are accepted and no state is kept between passes, so the code holding the
 * binding sets images, progress and click handlers on these fields itself.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_channel_input_attach.
 */
public class ComponentChannelInputAttachBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 1 to 5 follow the order of the fields below. Slot 0 belongs to the root.
        VIEWS_WITH_IDS.put(R.id.overlay, 1);
        VIEWS_WITH_IDS.put(R.id.preview, 2);
        VIEWS_WITH_IDS.put(R.id.progress, 3);
        VIEWS_WITH_IDS.put(R.id.reload_button, 4);
        VIEWS_WITH_IDS.put(R.id.cancel_button, 5);
    }

    public final View overlay;
    public final ImageView preview;
    public final ProgressBar progress;
    public final Button reloadButton;
    public final ImageView cancelButton;

    public ComponentChannelInputAttachBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root at slot 0 and the five views with ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentChannelInputAttachBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The overlay is typed as a plain View, so any view class used for it in the layout passes
        // the cast.
        this.overlay = (View) bindings[1];
        this.preview = (ImageView) bindings[2];
        this.progress = (ProgressBar) bindings[3];
        // Each cast throws ClassCastException if the view type in the layout changes and this
        // class is not changed to match.
        this.reloadButton = (Button) bindings[4];
        this.cancelButton = (ImageView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentChannelInputAttachBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_channel_input_attach, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The layout declares no variables, so every id is refused.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Only schedules a pass. There is no flag to reset, because no state is kept.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
