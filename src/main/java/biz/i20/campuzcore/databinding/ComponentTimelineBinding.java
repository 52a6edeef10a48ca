/*
 * Drives a ZalveroRangeBar from seven variables: five ints for the range, the two pins and the
 * step, plus a label formatter and a change listener. The int setters mark the binding dirty and
 * request a rebind, and executeBindings then pushes all five ints to the bar together. The
 * formatter and listener are only stored, because the lambdas installed on the bar in the
 * constructor read them each time a label is drawn or a pin moves.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.ui.widget.rangebar.ZalveroRangeBar;
import kotlin.Unit;

/**
 * Binding of the hour range bar: the range, its step, the pins, the pin labels and the listener
 * told when a pin moves.
 */
public class ComponentTimelineBinding extends ViewDataBinding {

    /**
     * Turns a pin value into its label.
     */
    public interface LabelFormatter {
        /**
         * Receives the pin value already cast to int; while no formatter is set, the bar shows the
         * plain decimal number instead.
         */
        String format(int value);
    }

    /**
     * Told the pins' indexes from the start of the range and their values after a move.
     */
    public interface OnRangeChanged {
        void onRangeChanged(ZalveroRangeBar rangeBar, int leftPinIndex, int rightPinIndex,
                String leftPinValue, String rightPinValue);
    }

    private static final ViewDataBinding.IncludedLayouts INCLUDES = null;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.range_bar, 1);
    }

    public final ZalveroRangeBar rangeBar;
    protected LabelFormatter mLabelFormatter;
    protected OnRangeChanged mOnRangeChanged;
    protected int mMinValue;
    protected int mMaxValue;
    protected int mLeftPinValue;
    protected int mRightPinValue;
    protected int mTimeStep;

    /**
     * Starts at -1 so the binding is pending before the first executeBindings; any non-zero value
     * means the bar still needs the stored ints.
     */
    private long mDirtyFlags = -1L;

    public ComponentTimelineBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    protected ComponentTimelineBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rangeBar = (ZalveroRangeBar) bindings[1];
        this.rangeBar.setOnRangeBarChangeListener((bar, event) -> {
            if (mOnRangeChanged != null) {
                // Pin values become offsets from mMinValue: with a minimum of 6 and pins at 9 and
                // 17, the listener gets indexes 3 and 11 and the strings "9" and "17".
                mOnRangeChanged.onRangeChanged(bar, event.start() - mMinValue, event.end() - mMinValue,
                        String.valueOf(event.start()), String.valueOf(event.end()));
            }
            return Unit.INSTANCE;
        });
        // The bar's value is cast to int, dropping any fraction, before the formatter or the
        // String.valueOf fallback turns it into a label.
        this.rangeBar.setLabelFormatter(value -> mLabelFormatter == null
                ? String.valueOf((int) value) : mLabelFormatter.format((int) value));
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (BR.labelFormatter == variableId) {
            setLabelFormatter((LabelFormatter) variable);
        }
        else if (BR.onRangeChanged == variableId) {
            setOnRangeChanged((OnRangeChanged) variable);
        }
        else if (BR.minValue == variableId) {
            // The Integer is unboxed, so a null value here throws NullPointerException; the same
            // holds for the other int variables below.
            setMinValue((Integer) variable);
        }
        else if (BR.maxValue == variableId) {
            setMaxValue((Integer) variable);
        }
        else if (BR.leftPinValue == variableId) {
            setLeftPinValue((Integer) variable);
        }
        else if (BR.rightPinValue == variableId) {
            setRightPinValue((Integer) variable);
        }
        else if (BR.timeStep == variableId) {
            setTimeStep((Integer) variable);
        }
        else {
            return false;
        }
        return true;
    }

    public void setLabelFormatter(LabelFormatter labelFormatter) {
        // No dirty mark: the bar's label lambda reads this field on each call, so a new formatter
        // is used from the next label drawn.
        this.mLabelFormatter = labelFormatter;
    }

    public void setOnRangeChanged(OnRangeChanged onRangeChanged) {
        this.mOnRangeChanged = onRangeChanged;
    }

    public void setMinValue(int minValue) {
        this.mMinValue = minValue;
        markDirty();
    }

    public void setMaxValue(int maxValue) {
        this.mMaxValue = maxValue;
        markDirty();
    }

    public void setLeftPinValue(int leftPinValue) {
        this.mLeftPinValue = leftPinValue;
        markDirty();
    }

    public void setRightPinValue(int rightPinValue) {
        this.mRightPinValue = rightPinValue;
        markDirty();
    }

    public void setTimeStep(int timeStep) {
        this.mTimeStep = timeStep;
        markDirty();
    }

    /**
     * One flag bit covers all five ints, so any change makes executeBindings push every value
     * again.
     */
    private void markDirty() {
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the values are pushed, so a setter running during the push
            // marks the binding dirty again and is not lost.
            mDirtyFlags = 0;
        }
        // The range is set first, then the pins, then the step, all from the latest stored values.
        rangeBar.setLimits(mMinValue, mMaxValue);
        rangeBar.setValues(mLeftPinValue, mRightPinValue);
        rangeBar.setNumbersInterval(mTimeStep);
    }
}
