/*
 * Holds the views of one photo slide, a zoomable SubsamplingScaleImageView and a ProgressBar,
 * which are found by id when the layout is mapped. It also keeps a slide variable that code can
 * read back. Construction maps the root into a three-slot array, casts slots 1 and 2 into the view
 * fields, tags the root with this binding and requests a rebind. No binding pass changes a view,
 * because the slide is only stored, so the holder of the binding must load the image and drive the
 * progress bar itself.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.photoslider.PhotoSlideItem;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Binding of layout photo_slider_photo_slide; the mapper builds it as PhotoSliderPhotoSlideBinding.
 */
public class PhotoSlidePhotoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slot 0 of the mapped array is the root, so the two views found by id take slots 1 and 2;
        // changing an index here also means changing the matching cast in the private constructor.
        VIEWS_WITH_IDS.put(R.id.bg_image, 1);
        VIEWS_WITH_IDS.put(R.id.progress_bar, 2);
    }

    public final SubsamplingScaleImageView bgImage;
    public final ProgressBar progressBar;
    @Nullable
    protected PhotoSlideItem slide;

    public PhotoSlidePhotoBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private PhotoSlidePhotoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.bgImage = (SubsamplingScaleImageView) bindings[1];
        this.progressBar = (ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static PhotoSlidePhotoBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.photo_slider_photo_slide, root, attachToRoot);
    }

    /**
     * Stores the slide without requesting a rebind, and since executeBindings does nothing,
     * setting it never touches the views.
     */
    public void setSlide(@Nullable PhotoSlideItem slide) {
        this.slide = slide;
    }

    @Nullable
    public PhotoSlideItem getSlide() {
        return slide;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.slide == variableId) {
            setSlide((PhotoSlideItem) variable);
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
