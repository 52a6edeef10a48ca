/*
 * Binds the photo slider screen: a ViewPager found by id and two included control bars, whose
 * bindings are nested inside this one. When a PhotoSliderFragment is set as the slider variable,
 * the next binding pass wires it into the bottom bar by attaching share, download and expand
 * listeners that call back into that fragment. The wired field remembers which fragment those
 * listeners belong to, so hasPendingBindings reports work only until the current slider has been
 * wired. Each pass also runs both nested bindings.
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
import androidx.viewpager.widget.ViewPager;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.photoslider.PhotoSliderFragment;

/**
 * Binding of layout photo_slider; the mapper builds it as PhotoSliderBinding2.
 */
public class PhotoSliderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        // Both layouts are included under the root (entry 0) and land in binding slots 2 and 3,
        // next to the pager in slot 1, which is why the array has four slots.
        INCLUDES.setIncludes(0,
            new String[] {"photo_slider_top_controls", "photo_slider_bottom_controls"},
            new int[] {2, 3},
            new int[] {R.layout.photo_slider_top_controls, R.layout.photo_slider_bottom_controls});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.pager, 1);
    }

    public final ViewPager pager;
    public final PhotoSliderTopControlsBinding topControls;
    public final PhotoSliderBottomControlsBinding bottomControls;
    @Nullable
    protected PhotoSliderFragment slider;

    public PhotoSliderBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private PhotoSliderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.pager = (ViewPager) bindings[1];
        this.topControls = (PhotoSliderTopControlsBinding) bindings[2];
        // Registering each included binding as contained makes its rebind requests go through this
        // parent binding.
        setContainedBinding(this.topControls);
        this.bottomControls = (PhotoSliderBottomControlsBinding) bindings[3];
        setContainedBinding(this.bottomControls);
        setRootTag(root);
        invalidateAll();
    }

    public static PhotoSliderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.photo_slider, root, attachToRoot);
    }

    public void setSlider(@Nullable PhotoSliderFragment slider) {
        this.slider = slider;
        requestRebind();
    }

    @Nullable
    public PhotoSliderFragment getSlider() {
        return slider;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.slider == variableId) {
            setSlider((PhotoSliderFragment) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        topControls.invalidateAll();
        bottomControls.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Example: after setSlider(f) and before a pass, slider is f and wired is null, so this
        // returns true. Once executeBindings wires f it turns false, unless a control bar still
        // has work.
        return slider != wired || topControls.hasPendingBindings() || bottomControls.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Nullable
    private PhotoSliderFragment wired;

    /**
     * The layout's expressions: the bottom controls share and download the current slide and expand its text.
     */
    @Override
    protected void executeBindings() {
        if (slider != null && slider != wired) {
            // The local copy pins the lambdas to this fragment, so a later setSlider call does not
            // redirect listeners that are already attached.
            PhotoSliderFragment fragment = slider;
            wired = fragment;
            bottomControls.share.setOnClickListener(v -> fragment.shareCurrentAsset());
            bottomControls.download.setOnClickListener(v -> fragment.downloadCurrentAsset());
            bottomControls.moreBtn.setOnClickListener(v -> fragment.expandViewMode());
        } else if (slider == null) {
            // Clearing wired lets a fragment set later, even the same one, be wired again; the
            // listeners already on the buttons are left in place.
            wired = null;
        }
        executeBindingsOn(topControls);
        executeBindingsOn(bottomControls);
    }
}
