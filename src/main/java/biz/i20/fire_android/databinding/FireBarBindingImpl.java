/*
 * Wires the player control bar to an ActPlayerView. The quality label is shown only while the view
 * model's isPlaying value is true. Hide-button clicks go to the player presenter's hideControls
 * and quality-label clicks to its showQualities, and the label bar's progress drawable is set on
 * each full invalidation. Each of setViewModel, a change of the registered isPlaying observable,
 * and invalidateAll sets a bit in mDirtyFlags and requests a rebind; executeBindings then takes
 * and clears those bits under the lock and refreshes only what they cover.
 */
package biz.i20.fire_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ViewDataBinding;

import biz.i20.fire_android.BR;
import biz.i20.fire_android.ViewHelper;
import biz.i20.fire_android.R;
import biz.i20.fire_android.binding.adapter.BindingAdapters;
import biz.i20.campuzcore.profile.edit.ObservableFlag;
import biz.i20.fire_android.feature.actscreen.ActPlayerView;
import biz.i20.fire_android.feature.actscreen.VideoActPresenter;
import biz.i20.fire_android.generated.callback.ClickCallback;

public class FireBarBindingImpl extends FireBarBinding implements ClickCallback.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Id lookups fill slots 4 to 10 of the 11-slot bindings array; slot 0 is the root, and
        // slots 1 to 3 hold the hide button, quality label and scene bar, the views that get
        // listeners or drawables.
        sViewsWithIds.put(R.id.minimize, 4);
        sViewsWithIds.put(R.id.fire_btn, 5);
        sViewsWithIds.put(R.id.current_time, 6);
        sViewsWithIds.put(R.id.duration, 7);
        sViewsWithIds.put(R.id.fire_tools_container, 8);
        sViewsWithIds.put(R.id.label_container, 9);
        sViewsWithIds.put(R.id.firebar, 10);
    }
    /**
     * Bit 0x1 marks an isPlaying change, 0x2 a new view model and 0x4 a full invalidation; -1L
     * starts with every bit set until the constructor's invalidateAll replaces it with 0x4.
     */
    private long mDirtyFlags = -1L;
    // views
    private final androidx.constraintlayout.widget.ConstraintLayout mRoot;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;

    public FireBarBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private FireBarBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
            , (android.widget.TextView) bindings[6]
            , (android.widget.TextView) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (biz.i20.fire_android.widget.firegram.FireBar) bindings[10]
            , (android.widget.ImageView) bindings[1]
            , (biz.i20.fire_android.widget.firegram.labelbar.LabelContainer) bindings[9]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (biz.i20.fire_android.widget.firegram.scenebar.SceneBar) bindings[3]
            );
        this.hideButton.setTag(null);
        this.mRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRoot.setTag(null);
        this.qualityLabel.setTag(null);
        this.labelBarProgress.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickCallback(this, 1);
        mCallback2 = new ClickCallback(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // This replaces the flags with 0x4 rather than ORing it in; because 0x4 lies
                // inside the 0x7 mask, a full rebind still re-reads isPlaying.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((ActPlayerView) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(ActPlayerView viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // Setting 0x2 makes the next pass re-read isPlaying from the new view model; the
            // listeners need no rebind because they read mViewModel at click time.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModelIsPlaying((ObservableFlag) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModelIsPlaying(ObservableFlag ViewModelIsPlaying, int fieldId) {
        // Only a whole-object change (BR._all) marks the binding dirty and returns true; any other
        // field id is ignored.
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
        boolean viewModelIsPlayingGet = false;
        ObservableBoolean viewModelIsPlaying1 = null;
        ActPlayerView viewModel = mViewModel;

        if ((dirtyFlags & 0x7L) != 0) {
                if (viewModel != null) {
                    // read viewModel.isPlaying()
                    viewModelIsPlaying1 = viewModel.isPlaying();
                }
                // This is called even with null, so an observable registered earlier is dropped
                // when the view model or its isPlaying object changes.
                updateRegistration(0, viewModelIsPlaying1);

                if (viewModelIsPlaying1 != null) {
                    // read viewModel.isPlaying().get()
                    viewModelIsPlayingGet = viewModelIsPlaying1.get();
                }
        }
        // The listeners and the progress drawable depend on no variable, so they are set only on a
        // full invalidation (0x4).
        if ((dirtyFlags & 0x4L) != 0) {
                this.hideButton.setOnClickListener(mCallback1);
                this.qualityLabel.setOnClickListener(mCallback2);

                BindingAdapters.setProgressDrawable(this.labelBarProgress, getDrawableFromResource(this.labelBarProgress, R.drawable.label_bar_progress));
        }
        // For example, after setViewModel the flags are 0x2, and 0x2 & 0x7 is nonzero, so
        // visibility is recomputed; with a null view model the label is hidden.
        if ((dirtyFlags & 0x7L) != 0) {
            ViewHelper.setVisible(this.qualityLabel, viewModelIsPlayingGet);
        }
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Both cases go through getPlayerPresenter and do nothing if the view model or its
        // presenter is null, so a click before setViewModel is ignored.
        switch(sourceId) {
            case 1: {
                ActPlayerView viewModel = mViewModel;
                VideoActPresenter playerPresenter = null;
                boolean viewModelNotNull = false;

                viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    playerPresenter = viewModel.getPlayerPresenter();
                    if (playerPresenter != null) {
                        playerPresenter.hideControls();
                    }
                }
                break;
            }
            case 2: {
                ActPlayerView viewModel_1 = mViewModel;
                VideoActPresenter playerPresenter_1 = null;
                boolean viewModelNotNull_1 = false;

                viewModelNotNull_1 = viewModel_1 != null;
                if (viewModelNotNull_1) {
                    playerPresenter_1 = viewModel_1.getPlayerPresenter();
                    if (playerPresenter_1 != null) {
                        playerPresenter_1.showQualities();
                    }
                }
                break;
            }
        }
    }
}
