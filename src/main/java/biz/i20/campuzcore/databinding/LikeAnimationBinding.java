/*
 * Binds a like and recording control to a SynopsisCreateComponent. executeBindings reads seven
 * observable fields of the component and registers a listener on each one in local slots 0 to 6.
 * It then pushes their values into texts, a progress bar and view visibilities. A change to any
 * field sets that slot's bit, so the next pass updates only the views that depend on it. Setting a
 * new component sets bit 0x80, which forces all seven fields to be re-read and re-registered.
 * Tapping the like button calls submit on whichever component is bound at that moment.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;
import androidx.databinding.ObservableInt;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.core.observable.fields.ObservableProgress;
import biz.i20.campuzcore.core.observable.fields.ObservableText;
import biz.i20.campuzcore.listeners.PositionClickListener;
import biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent.SynopsisCreateComponent;
import biz.i20.campuzcore.ui.widget.FireLikeView;
import biz.i20.campuzcore.util.binding.VisibilityAdapter;

import com.airbnb.lottie.LottieAnimationView;

import tyrantgit.widget.HeartLayout;

public class LikeAnimationBinding extends LikeAnimationBindingBase implements PositionClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // No included layouts are used here.
        INCLUDES = null;
        // Views with ids but no expressions take slots 7 to 16. Slots 0 to 6 are the root and the
        // six views that carry bindings.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.guideline, 7);
        VIEWS_WITH_IDS.put(R.id.active_animation, 8);
        VIEWS_WITH_IDS.put(R.id.pushed_animation, 9);
        VIEWS_WITH_IDS.put(R.id.disabled_animation, 10);
        VIEWS_WITH_IDS.put(R.id.cooldown_animation, 11);
        VIEWS_WITH_IDS.put(R.id.heart_left, 12);
        VIEWS_WITH_IDS.put(R.id.like_left, 13);
        VIEWS_WITH_IDS.put(R.id.heart_right, 14);
        VIEWS_WITH_IDS.put(R.id.like_right, 15);
        VIEWS_WITH_IDS.put(R.id.like_top_constraint, 16);
    }
    
    
    /**
     * Bits 0x1 to 0x40 follow local slots 0 to 6: firstText, secondText, showPrimary, recordState,
     * showSecondary, thirdText and progress. Bit 0x80 is the component and 0x100 a full refresh.
     */
    private long mDirtyFlags = -1L;
    
    // listeners
    private final View.OnClickListener onAnimationClick;
    
    
    public LikeAnimationBinding(final DataBindingComponent bindingComponent, final View root) {
        // Seventeen slots in all: the root, six bound views and ten id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 17, INCLUDES, VIEWS_WITH_IDS));
    }    private LikeAnimationBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 7 reserves the seven local observer slots that executeBindings fills with
        // updateRegistration.
        super(bindingComponent, root, 7
            ,(LottieAnimationView) bindings[8]
            ,(LinearLayout) bindings[1]
            ,(View) bindings[4]
            ,(LottieAnimationView) bindings[11]
            ,(LottieAnimationView) bindings[10]
            ,(Guideline) bindings[7]
            ,(HeartLayout) bindings[12]
            ,(HeartLayout) bindings[14]
            ,(FireLikeView) bindings[13]
            ,(FireLikeView) bindings[15]
            ,(Guideline) bindings[16]
            ,(LottieAnimationView) bindings[9]
            ,(ConstraintLayout) bindings[0]
            ,(TextView) bindings[3]
            ,(ProgressBar) bindings[6]
            ,(TextView) bindings[5]
            ,(TextView) bindings[2]
        );
        this.likeButton.setTag(null);
        this.likeContainer.setTag(null);
        this.rootLayout.setTag(null);
        this.countText.setTag(null);
        this.cooldownProgress.setTag(null);
        this.leftText.setTag(null);
        this.rightText.setTag(null);
        setRootTag(root);
        // listeners
        this.onAnimationClick = new PositionClickListener(this, 1);
        // The click listener is created before the first bind is requested, because the full pass
        // attaches it to the like button.
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x100 is in every mask, so the next pass re-reads every field and attaches the
                // click listener.
                mDirtyFlags = 0x100L;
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
        // Only the component variable is accepted; any other id returns false.
        if (BR.component == variableId) {
            setComponent((SynopsisCreateComponent) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setComponent(SynopsisCreateComponent Component) {
        this.component = Component;
        synchronized(this) {
            // 0x80 is part of masks diff53 to diff59, so a new component re-reads and re-registers
            // all seven fields in the next pass.
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.component);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot ids match the updateRegistration calls in executeBindings: 0 firstText, 1
        // secondText, 2 showPrimary, 3 recordState, 4 showSecondary, 5 thirdText, 6 progress.
        switch (localFieldId) {
            case 0 :
                return onActiveAnimationChanged((ObservableText) object, fieldId);
            case 1 :
                return onPushedAnimationChanged((ObservableText) object, fieldId);
            case 2 :
                return onLikeVisibleChanged((ObservableBoolean) object, fieldId);
            case 3 :
                return onCooldownChanged((ObservableField) object, fieldId);
            case 4 :
                return onDisabledChanged((ObservableBoolean) object, fieldId);
            case 5 :
                return onHeartLeftChanged((ObservableText) object, fieldId);
            case 6 :
                return onHeartRightChanged((ObservableProgress) object, fieldId);
        }
        return false;
    }
    private boolean onActiveAnimationChanged(ObservableText ActiveAnimation, int fieldId) {
        // A whole-object notification (BR._all) sets bit 0x1, so the next pass rewrites only
        // rightText. Other field ids are ignored.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onPushedAnimationChanged(ObservableText PushedAnimation, int fieldId) {
        // Bit 0x2 drives only the text of leftText.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onLikeVisibleChanged(ObservableBoolean LikeVisible, int fieldId) {
        // Bit 0x4 drives only the visibility of countText.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onCooldownChanged(ObservableField<SynopsisCreateComponent.RecordState> Cooldown, int fieldId) {
        // Bit 0x8 drives the visibility of both cooldownProgress and leftText.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onDisabledChanged(ObservableBoolean Disabled, int fieldId) {
        // Bit 0x10 drives only the visibility of likeButton.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeartLeftChanged(ObservableText HeartLeft, int fieldId) {
        // Bit 0x20 drives only the text of countText.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onHeartRightChanged(ObservableProgress HeartRight, int fieldId) {
        // Bit 0x40 drives only the value of cooldownProgress.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so changes that arrive during
            // the pass are kept for the next one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The component is read once, so the whole pass works against the same instance.
        SynopsisCreateComponent component = this.component;
        boolean componentShowPrimary;
        boolean componentRecordStateREC;
        int componentProgress;
        boolean componentRecordStateNotClosed;
        String componentFirstText;
        String componentSecondText;
        String componentThirdText;
        boolean componentShowSecondary;

        // diff52 covers every bit, so the read block is skipped only when nothing is dirty. Each
        // other mask is one slot bit plus 0x80 and 0x100. For example, if only firstText changes,
        // dirtyFlags is 0x1. Then only diff53 (0x181) is non-zero, so only firstText is read and
        // only rightText is set.
        long diff52 = dirtyFlags & 0x1ffL;
        long diff53 = dirtyFlags & 0x181L;
        long diff54 = dirtyFlags & 0x182L;
        long diff55 = dirtyFlags & 0x184L;
        long diff56 = dirtyFlags & 0x188L;
        long diff57 = dirtyFlags & 0x190L;
        long diff58 = dirtyFlags & 0x1a0L;
        long diff59 = dirtyFlags & 0x1c0L;
        long diff60 = dirtyFlags & 0x100L;
        if (diff52 != 0) {

            if (diff53 != 0) {
                    ObservableText fieldFirstText = component != null ? component.firstText : null;
                    // updateRegistration moves slot 0's listener to the current field, or drops it
                    // when the field is null. A replaced component is therefore no longer observed
                    // through this slot.
                    updateRegistration(0, fieldFirstText);
                    // A null component or a null field yields null text.
                    componentFirstText = fieldFirstText != null ? fieldFirstText.get() : null;
            }
            else {
                    // Locals whose mask is clear get placeholder defaults. The view writes below
                    // use the same masks, so these placeholders are never applied.
                    componentFirstText = null;
            }
            if (diff54 != 0) {
                    ObservableText fieldSecondText = component != null ? component.secondText : null;
                    updateRegistration(1, fieldSecondText);
                    componentSecondText = fieldSecondText != null ? fieldSecondText.get() : null;
            }
            else {
                    componentSecondText = null;
            }
            if (diff55 != 0) {
                    ObservableBoolean fieldShowPrimary = component != null ? component.showPrimary : null;
                    updateRegistration(2, fieldShowPrimary);
                    // A missing component or field makes this flag false.
                    componentShowPrimary = fieldShowPrimary != null ? fieldShowPrimary.get() : false;
            }
            else {
                    componentShowPrimary = false;
            }
            if (diff56 != 0) {
                    ObservableField<SynopsisCreateComponent.RecordState> fieldRecordState = component != null ? component.recordState : null;
                    updateRegistration(3, fieldRecordState);
                    SynopsisCreateComponent.RecordState componentRecordState = fieldRecordState != null ? fieldRecordState.get() : null;
                    // the state may be null here: it then counts as neither REC nor CLOSED
                    componentRecordStateREC = componentRecordState == SynopsisCreateComponent.RecordState.REC;
                    // For example, REC makes both flags true, CLOSED makes both false, and a null
                    // state gives REC false and not-closed true.
                    componentRecordStateNotClosed = componentRecordState != SynopsisCreateComponent.RecordState.CLOSED;
            }
            else {
                    componentRecordStateREC = false;
                    componentRecordStateNotClosed = false;
            }
            if (diff57 != 0) {
                    ObservableBoolean fieldShowSecondary = component != null ? component.showSecondary : null;
                    updateRegistration(4, fieldShowSecondary);
                    componentShowSecondary = fieldShowSecondary != null ? fieldShowSecondary.get() : false;
            }
            else {
                    componentShowSecondary = false;
            }
            if (diff58 != 0) {
                    ObservableText fieldThirdText = component != null ? component.thirdText : null;
                    updateRegistration(5, fieldThirdText);
                    componentThirdText = fieldThirdText != null ? fieldThirdText.get() : null;
            }
            else {
                    componentThirdText = null;
            }
            if (diff59 != 0) {
                    ObservableInt fieldProgress = component != null ? component.progress : null;
                    updateRegistration(6, fieldProgress);
                    // A missing component or field gives progress 0.
                    componentProgress = fieldProgress != null ? fieldProgress.get() : 0;
            }
            else {
                    componentProgress = 0;
            }
        }
        else {
            // With no dirty bits, every mask below is zero too. These defaults only give the
            // locals a value, and no view is touched.
            componentProgress = 0;
            componentSecondText = null;
            componentShowPrimary = false;
            componentThirdText = null;
            componentFirstText = null;
            componentShowSecondary = false;
            componentRecordStateNotClosed = false;
            componentRecordStateREC = false;
        }
        if (diff60 != 0) {
                    // This runs only on a full refresh (0x100). It attaches the click listener and
                    // sets likeContainer's visibility to a constant false.
                    this.likeButton.setOnClickListener(onAnimationClick);
                    ((VisibilityAdapter) null).setVisible(this.likeContainer, false);
        }
        if (diff57 != 0) {
                    ((VisibilityAdapter) null).setVisible(this.likeButton, componentShowSecondary);
        }
        if (diff58 != 0) {
                    // thirdText becomes the count text.
                    TextViewBindingAdapter.setText(this.countText, componentThirdText);
        }
        if (diff55 != 0) {
                    ((VisibilityAdapter) null).setVisible(this.countText, componentShowPrimary);
        }
        if (diff59 != 0) {
                    // The progress value moves the cooldown bar.
                    this.cooldownProgress.setProgress(componentProgress);
        }
        if (diff56 != 0) {
                    ((VisibilityAdapter) null).setVisible(this.cooldownProgress, componentRecordStateREC);
                    ((VisibilityAdapter) null).setVisible(this.leftText, componentRecordStateNotClosed);
        }
        if (diff54 != 0) {
                    // secondText becomes the left text.
                    TextViewBindingAdapter.setText(this.leftText, componentSecondText);
        }
        if (diff53 != 0) {
                    // firstText becomes the right text.
                    TextViewBindingAdapter.setText(this.rightText, componentFirstText);
        }
    }

    @Override
    public final void onItemClick(int position, View view) {
        SynopsisCreateComponent component = this.component;
        if (component != null) {
            component.submit();
        }
    }
}
