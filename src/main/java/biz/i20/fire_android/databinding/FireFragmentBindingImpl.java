/*
 * Connects the live broadcast screen to a BroadcastLiveFragment. The title view shows the text of
 * the fragment's title controller, the start and stop buttons call startLive and stopLive, and the
 * root container calls endLive. Dirty bits record which input changed: the title controller
 * observable, the content switcher, the fragment itself, or a full invalidation. executeBindings
 * consumes these bits under the lock to decide what to refresh, and then runs the included content
 * switcher.
 */
package biz.i20.fire_android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import biz.i20.fire_android.BR;
import biz.i20.fire_android.R;
import biz.i20.fire_android.base.title.TimeDisplay;
import biz.i20.fire_android.generated.callback.ClickCallback;
import biz.i20.fire_android.broadcast.live.BroadcastLiveFragment;

public class FireFragmentBindingImpl extends FireFragmentBinding implements ClickCallback.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // There are 21 binding slots; the content switcher included under the root (slot 0) goes
        // into slot 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(21);
        sIncludes.setIncludes(0
            , new String[] {"item_broadcast_online_content_switcher"}
            , new int[] {5}
            , new int[] {R.layout.item_broadcast_online_content_switcher});
        sViewsWithIds = new SparseIntArray();
        // Id lookups fill slots 4 and 6 to 20; slots 1 to 3 hold the title, start and stop views,
        // which carry bindings.
        sViewsWithIds.put(R.id.toolbar_container, 4);
        sViewsWithIds.put(R.id.additional_item_container, 6);
        sViewsWithIds.put(R.id.buttonContainerContainer, 7);
        sViewsWithIds.put(R.id.buttonContainer, 8);
        sViewsWithIds.put(R.id.rippleAnimationIdle, 9);
        sViewsWithIds.put(R.id.rippleAnimationPush, 10);
        sViewsWithIds.put(R.id.rippleAnimationShowEmoji, 11);
        sViewsWithIds.put(R.id.fireButton, 12);
        sViewsWithIds.put(R.id.disable_btn_overlay, 13);
        sViewsWithIds.put(R.id.fire_amount_container, 14);
        sViewsWithIds.put(R.id.fire_counter, 15);
        sViewsWithIds.put(R.id.fire_amount_tail, 16);
        sViewsWithIds.put(R.id.animationContainer, 17);
        sViewsWithIds.put(R.id.commentEmojiContainer, 18);
        sViewsWithIds.put(R.id.comment_container, 19);
        sViewsWithIds.put(R.id.focusable_overlay, 20);
    }
    /**
     * The bits are 0x1 for a title controller change, 0x2 for a content switcher change, 0x4 for a
     * new fragment and 0x8 for a full invalidation; -1L keeps everything pending until the
     * constructor's invalidateAll sets 0x8.
     */
    private long mDirtyFlags = -1L;
    // listeners
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;

    public FireFragmentBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    private FireFragmentBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // There are two observed-field slots: 0 for the title controller and 1 for the content
        // switcher, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
            , (android.widget.FrameLayout) bindings[6]
            , (android.widget.AbsoluteLayout) bindings[17]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.FrameLayout) bindings[7]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.FrameLayout) bindings[19]
            , (android.widget.LinearLayout) bindings[18]
            , (android.view.View) bindings[13]
            , (android.widget.TextView) bindings[1]
            , (android.widget.LinearLayout) bindings[14]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.view.View) bindings[20]
            , (android.widget.ImageView) bindings[3]
            , (biz.i20.fire_android.widget.ripplebackground.RippleBackground) bindings[9]
            , (android.widget.FrameLayout) bindings[10]
            , (biz.i20.fire_android.widget.circleanimationshadow.CircleAnimationBackground) bindings[11]
            , (android.widget.RelativeLayout) bindings[0]
            , (biz.i20.fire_android.databinding.ContentSwitcherBinding) bindings[5]
            , (android.view.View) bindings[4]
            );
        this.startButton.setTag(null);
        this.titleView.setTag(null);
        this.stopButton.setTag(null);
        this.endLiveContainer.setTag(null);
        setContainedBinding(this.contentSwitcher);
        setRootTag(root);
        // listeners
        mCallback1 = new ClickCallback(this, 2);
        mCallback2 = new ClickCallback(this, 3);
        mCallback3 = new ClickCallback(this, 1);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        // Invalidating the child here means its views are refreshed when executeBindings reaches
        // executeBindingsOn.
        contentSwitcher.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (contentSwitcher.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (BR.viewModel == variableId) {
            setViewModel((BroadcastLiveFragment) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(BroadcastLiveFragment viewModel) {
        this.mViewModel = viewModel;
        synchronized(this) {
            // 0x4 lies inside the 0xd mask, so the next pass re-reads the title controller from
            // the new fragment.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.viewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeTitleControllerFireAmount((TimeDisplay) object, fieldId);
            case 1 :
                return onChangeIncludedContentSwitcher((biz.i20.fire_android.databinding.ContentSwitcherBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTitleControllerFireAmount(TimeDisplay TitleControllerFireAmount, int fieldId) {
        // Only BR._all counts as a change; any other field id is ignored and no rebind is
        // requested.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeIncludedContentSwitcher(biz.i20.fire_android.databinding.ContentSwitcherBinding IncludedContentSwitcher, int fieldId) {
        // This sets 0x2, which no mask in executeBindings tests, so a content switcher change
        // leaves the title and the listeners alone; the switcher itself is refreshed by
        // executeBindingsOn.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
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
        BroadcastLiveFragment viewModel = mViewModel;
        // With no fragment or no title controller the text stays null, and setting it blanks the
        // title view.
        TimeDisplay titleControllerFireAmount = null;
        java.lang.String titleControllerFireAmountGet = null;

        // 0xd is 0x1|0x4|0x8, so a title change, a new fragment or a full invalidation re-reads
        // the text; flags of 0x2 alone skip this step.
        if ((dirtyFlags & 0xdL) != 0) {
                if (viewModel != null) {
                    // read viewModel.titleController
                    titleControllerFireAmount = viewModel.getTitleController();
                }
                // Registering with null drops any earlier title controller, so a replaced
                // controller stops triggering rebinds.
                updateRegistration(0, titleControllerFireAmount);

                if (titleControllerFireAmount != null) {
                    // read viewModel.titleController.text
                    titleControllerFireAmountGet = titleControllerFireAmount.getText();
                }
        }
        // The listeners do not depend on the fragment, because onClick reads mViewModel at click
        // time; they are attached only on a full invalidation.
        if ((dirtyFlags & 0x8L) != 0) {
            this.startButton.setOnClickListener(mCallback1);
            this.stopButton.setOnClickListener(mCallback2);
            this.endLiveContainer.setOnClickListener(mCallback3);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            TextViewBindingAdapter.setText(this.titleView, titleControllerFireAmountGet);
        }
        // This runs on every pass whatever the flags are, after this binding's own views have been
        // set.
        executeBindingsOn(contentSwitcher);
    }
    // Listener Stub Implementations
    @Override
    public final void onClick(int sourceId, View callbackArg_0) {
        // Each case reads mViewModel at the moment of the click and does nothing if it is null, so
        // taps before setViewModel are dropped.
        switch(sourceId) {
            case 1: {
                BroadcastLiveFragment viewModel = mViewModel;
                if (viewModel != null) {
                    viewModel.endLive();
                }
                break;
            }
            case 2: {
                BroadcastLiveFragment viewModel_1 = mViewModel;
                if (viewModel_1 != null) {
                    viewModel_1.startLive();
                }
                break;
            }
            case 3: {
                BroadcastLiveFragment viewModel_2 = mViewModel;
                if (viewModel_2 != null) {
                    viewModel_2.stopLive();
                }
                break;
            }
        }
    }
}
