/*
 * Binds a video slide of the photo slider: a player view, a thumbnail image, a progress bar and an
 * external play icon, each found by id. It also holds a nullable PhotoSliderVideoSlide set through
 * setSlide or BR.slide. Storing the slide schedules no pass and the pass is empty, so no view is
 * set from the slide here; it can only be read back through getSlide.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.photoslider.PhotoSliderVideoSlide;
import com.google.android.exoplayer2.ui.PlayerView;

/**
 * Binding of layout photo_slider_video_slide; the mapper builds it as PhotoSliderVideoSlideBinding.
 */
public class VideoSlideBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.video, 1);
        VIEWS_WITH_IDS.put(R.id.thumbnail, 2);
        VIEWS_WITH_IDS.put(R.id.pg, 3);
        // Slots 1 to 4 hold the player, thumbnail, progress bar and play icon. mapBindings gets 5
        // slots, with slot 0 left for the root.
        VIEWS_WITH_IDS.put(R.id.external_video_play, 4);
    }

    public final PlayerView video;
    public final ImageView thumbnail;
    public final ProgressBar pg;
    public final ImageView externalVideoPlay;
    @Nullable
    protected PhotoSliderVideoSlide slide;

    public VideoSlideBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private VideoSlideBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast must match the view type in the layout. A mismatch throws ClassCastException
        // while the binding is built.
        this.video = (PlayerView) bindings[1];
        this.thumbnail = (ImageView) bindings[2];
        this.pg = (ProgressBar) bindings[3];
        this.externalVideoPlay = (ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static VideoSlideBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.photo_slider_video_slide, root, attachToRoot);
    }

    public void setSlide(@Nullable PhotoSliderVideoSlide slide) {
        // Only stores the slide. No rebind is requested, and executeBindings never reads the
        // slide.
        this.slide = slide;
    }

    @Nullable
    public PhotoSliderVideoSlide getSlide() {
        return slide;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Any other id leaves the slide unchanged and returns false.
        if (BR.slide == variableId) {
            setSlide((PhotoSliderVideoSlide) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false because no flag is kept, so the binding never reports work to do.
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
