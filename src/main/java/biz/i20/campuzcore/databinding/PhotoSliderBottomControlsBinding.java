/*
 * Exposes the twelve views of the slider's bottom control bar: text, moreBtn, moreSubstrate,
 * substrate, the videoControls group with its seek bar, time labels and play/pause views, and the
 * share and download images. The bar has no variables and its binding pass does nothing, so every
 * view is driven from outside; the enclosing PhotoSliderBinding attaches the share, download and
 * moreBtn listeners. hasPendingBindings is always false, so this bar never holds back its parent's
 * pending state.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of layout photo_slider_bottom_controls.
 */
public class PhotoSliderBottomControlsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Ids map to slots 1 through 12, with slot 0 the root, which gives the thirteen-slot array
        // below. Each slot is cast to its field's type, so a slot whose view has a different class
        // would throw ClassCastException in the constructor.
        VIEWS_WITH_IDS.put(R.id.text, 1);
        VIEWS_WITH_IDS.put(R.id.more_btn, 2);
        VIEWS_WITH_IDS.put(R.id.more_substrate, 3);
        VIEWS_WITH_IDS.put(R.id.substrate, 4);
        VIEWS_WITH_IDS.put(R.id.video_controls, 5);
        VIEWS_WITH_IDS.put(R.id.progress, 6);
        VIEWS_WITH_IDS.put(R.id.current_time, 7);
        VIEWS_WITH_IDS.put(R.id.remaining_time, 8);
        VIEWS_WITH_IDS.put(R.id.play_pause_control, 9);
        VIEWS_WITH_IDS.put(R.id.play_pause, 10);
        VIEWS_WITH_IDS.put(R.id.share, 11);
        VIEWS_WITH_IDS.put(R.id.download, 12);
    }

    public final TextView text;
    public final View moreBtn;
    public final View moreSubstrate;
    public final View substrate;
    public final LinearLayout videoControls;
    public final SeekBar progress;
    public final TextView currentTime;
    public final TextView remainingTime;
    public final FrameLayout playPauseControl;
    public final ImageView playPause;
    public final ImageView share;
    public final ImageView download;

    public PhotoSliderBottomControlsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, INCLUDES, VIEWS_WITH_IDS));
    }

    private PhotoSliderBottomControlsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.text = (TextView) bindings[1];
        this.moreBtn = (View) bindings[2];
        this.moreSubstrate = (View) bindings[3];
        this.substrate = (View) bindings[4];
        this.videoControls = (LinearLayout) bindings[5];
        this.progress = (SeekBar) bindings[6];
        this.currentTime = (TextView) bindings[7];
        this.remainingTime = (TextView) bindings[8];
        this.playPauseControl = (FrameLayout) bindings[9];
        this.playPause = (ImageView) bindings[10];
        this.share = (ImageView) bindings[11];
        this.download = (ImageView) bindings[12];
        setRootTag(root);
        // invalidateAll only schedules a rebind, and with an empty executeBindings that pass
        // leaves the views as inflated.
        invalidateAll();
    }

    public static PhotoSliderBottomControlsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.photo_slider_bottom_controls, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable is declared for this layout, so every id is refused.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, because the empty binding pass has nothing to apply.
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
