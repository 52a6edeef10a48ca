/*
 * Binds an event card layout. Each observed setter stores its value in a field inherited from
 * EventItemBinding, sets one bit in mDirtyFlags and requests a rebind. executeBindings later
 * pushes only the changed values into the views. The card embeds a partial_fire_on_air binding,
 * which is invalidated, checked for pending work and executed together with this one, and which
 * receives the text color and subtitle. Bit 0x400 marks a full refresh and is part of every mask,
 * so after invalidateAll every view is written.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.channel.avatar.EventProgressItem;
import biz.i20.campuzcore.util.ViewUtils.TimeBinding;
import biz.i20.data.database.entity.EntityNode;
import biz.i20.fire_android.ViewHelper;

public class EventCardBinding extends EventItemBinding  {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // The layout has twelve view slots. Slot 1, the content frame, embeds partial_fire_on_air,
        // and that included layout's binding is placed in slot 9.
        INCLUDES = new ViewDataBinding.IncludedLayouts(12);
        INCLUDES.setIncludes(1, 
            new String[] {"partial_fire_on_air"},
            new int[] {9},
            new int[] {R.layout.partial_fire_on_air});
        // Views that have ids but no binding expressions take slots 10 and 11, so the superclass
        // can still reach them.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.content_frame, 10);
        VIEWS_WITH_IDS.put(R.id.user_image, 11);
    }
    
    
    /**
     * One bit per bound value: 0x1 is the included binding, 0x2 progress, 0x4 title, 0x20 fire,
     * 0x40 entity, 0x80 text color, 0x100 subtitle, 0x200 content visibility and 0x400 a full
     * refresh. The field starts as all ones until the constructor's invalidateAll narrows it to
     * 0x400.
     */
    private long mDirtyFlags = -1L;
    
    
    private final LinearLayout rootLayout;
        private final FrameLayout contentFrame;
            private final TextView startDateText;
            private final TextView endDateText;
    
    
    public EventCardBinding(final DataBindingComponent bindingComponent, final View root) {
        // mapBindings walks the inflated tree once and returns the twelve-slot array that the
        // private constructor unpacks.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));
    }    private EventCardBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // The 1 declares one observable local field, id 0, which is the embedded partial binding
        // handled in onFieldChange.
        super(bindingComponent, root, 1
            ,(ImageView) bindings[5]
            ,(View) bindings[2]
            ,(PartialFireOnAirBinding) bindings[9]
            ,(LinearLayout) bindings[10]
            ,(TextView) bindings[4]
            ,(ProgressBar) bindings[7]
            ,(ImageView) bindings[11]
            ,(TextView) bindings[3]
        );
        // Tags placed for mapBindings are cleared once each view has been found.
        this.fireIcon.setTag(null);
        this.backgroundView.setTag(null);
        // Registers the included binding so that its changes come back through onFieldChange with
        // local id 0.
        setContainedBinding(partialFireOnAir);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentFrame = (FrameLayout) bindings[1];
        this.contentFrame.setTag(null);
        this.startDateText = (TextView) bindings[6];
        this.startDateText.setTag(null);
        this.endDateText = (TextView) bindings[8];
        this.endDateText.setTag(null);
        this.colorText.setTag(null);
        this.progressBar.setTag(null);
        this.titleText.setTag(null);
        // Stores this binding on the root view, then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }
    
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x400 alone is enough for a full pass, because every mask in executeBindings
                // includes it. The included binding is invalidated as well, so its own views
                // refresh too.
                mDirtyFlags = 1024;
        }
        partialFireOnAir.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the embedded binding counts as pending work here.
        if (partialFireOnAir.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Dispatches on the generated variable id. An id that this layout does not declare leaves
        // everything unchanged and returns false. The value is cast to the setter's type, so a
        // value of the wrong type throws ClassCastException.
        if (BR.progress == variableId) {
            setProgress((Integer) variable);
        }
        else if (BR.title == variableId) {
            setTitle((String) variable);
        }
        else if (BR.component == variableId) {
            setEventProgressItem((EventProgressItem) variable);
        }
        else if (BR.boundEntity == variableId) {
            setBoundEntity((EntityNode) variable);
        }
        else if (BR.fire == variableId) {
            setFire((Boolean) variable);
        }
        else if (BR.entity == variableId) {
            setEntity((EntityNode) variable);
        }
        else if (BR.textColor == variableId) {
            setTextColor((Integer) variable);
        }
        else if (BR.subtitle == variableId) {
            setSubtitle((String) variable);
        }
        else if (BR.contentVisible == variableId) {
            setContentVisible((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setFire(boolean Fire) {
        // Every observed setter follows the same order: store the value, set its bit under the
        // lock, notify property observers, then schedule executeBindings.
        this.isFire = Fire;
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        notifyPropertyChanged(BR.fire);
        super.requestRebind();
    }
    @Override
    public void setTextColor(int TextColor) {
        this.textColor = TextColor;
        synchronized(this) {
            mDirtyFlags |= 0x80L;
        }
        notifyPropertyChanged(BR.textColor);
        super.requestRebind();
    }
    @Override
    public void setEntity(EntityNode Entity) {
        this.entity = Entity;
        synchronized(this) {
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.entity);
        super.requestRebind();
    }
    @Override
    public void setProgress(int Progress) {
        this.progress = Progress;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(BR.progress);
        super.requestRebind();
    }
    @Override
    public void setTitle(String Title) {
        this.title = Title;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.title);
        super.requestRebind();
    }
    @Override
    public void setSubtitle(String Subtitle) {
        this.subtitle = Subtitle;
        synchronized(this) {
            mDirtyFlags |= 0x100L;
        }
        notifyPropertyChanged(BR.subtitle);
        super.requestRebind();
    }
    public void setEventProgressItem(EventProgressItem eventProgressItem) {
        // Only stores the item. It sets no dirty bit, sends no notification and requests no
        // rebind, and executeBindings never reads it.
        this.progressItem = eventProgressItem;
    }
    @Override
    public void setBoundEntity(EntityNode boundEntity) {
        // Like setEventProgressItem, only stores the value and does not affect any view here.
        this.boundEntity = boundEntity;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the embedded partial binding; any other id is ignored.
        switch (localFieldId) {
            case 0 :
                return onFireStateChanged((PartialFireOnAirBinding) object, fieldId);
        }
        return false;
    }
    private boolean onFireStateChanged(PartialFireOnAirBinding PartialFireOnAir, int fieldId) {
        // Only a whole-object change (BR._all) sets bit 0x1. Changes to a specific property return
        // false and leave the flags untouched.
        if (fieldId == BR._all) {
            synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setContentVisible(boolean contentVisible) {
        this.isContentVisible = contentVisible;
        synchronized(this) {
            mDirtyFlags |= 0x200L;
        }
        notifyPropertyChanged(BR.contentVisible);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are snapshotted and cleared under the lock, so a setter that runs during
            // this pass sets fresh bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Fields are copied to locals so that the whole pass uses one consistent set of values.
        int progress = this.progress;
        String title = this.title;
        boolean isFire = this.isFire;
        EntityNode entity = this.entity;
        int textColor = this.textColor;
        String subtitle = this.subtitle;
        boolean isContentVisible = this.isContentVisible;

        // Each mask is one value's bit plus 0x400. For example, after only setTextColor,
        // dirtyFlags is 0x80. Then only diff37 (0x480) is non-zero, so only the background, the
        // partial's text color and colorText are rewritten.
        long diff19 = dirtyFlags & 0x402L;
        long diff35 = dirtyFlags & 0x404L;
        long diff36 = dirtyFlags & 0x440L;
        long diff37 = dirtyFlags & 0x480L;
        long diff43 = dirtyFlags & 0x500L;
        long diff46 = dirtyFlags & 0x600L;
        long diff20 = dirtyFlags & 0x420L;
        if (diff20 != 0) {
                    ViewHelper.setVisible(this.fireIcon, isFire);
        }
        if (diff37 != 0) {
                    // The int color is turned into a color drawable for the background view.
                    ViewBindingAdapter.setBackground(
                        this.backgroundView, 
                        Converters.convertColorToDrawable(textColor)
                    );
                    this.partialFireOnAir.setTextColor(textColor);
                    this.colorText.setTextColor(textColor);
        }
        if (diff43 != 0) {
                    this.partialFireOnAir.setSubtitle(subtitle);
        }
        if (diff46 != 0) {
                    ViewHelper.setVisible(this.contentFrame, isContentVisible);
        }
        if (diff36 != 0) {
                    // Both dates are read from the same entity under different keys, so a new
                    // entity refreshes both texts together.
                    TimeBinding.bindTime(this.startDateText, entity, "dateStart", null);
                    TimeBinding.bindTime(this.endDateText, entity, "dateEnd", null);
        }
        if (diff19 != 0) {
                    this.progressBar.setProgress(progress);
        }
        if (diff35 != 0) {
                    TextViewBindingAdapter.setText(this.titleText, title);
        }
        // Runs the embedded binding's pending updates after this pass has pushed the text color
        // and subtitle into it.
        executeBindingsOn(this.partialFireOnAir);
    }
}
