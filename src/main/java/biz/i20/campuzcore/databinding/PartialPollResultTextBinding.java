/*
 * Shows a TextVoteResult in a partial_poll_result_text view as a title and a ProgressBar.
 * setTextResult, or setVariable with BR.textResult, stores the result, sets the dirty field
 * without locking and schedules a pass. executeBindings clears the field, then either copies the
 * title and scaled fraction into the views or, when the result is null, empties the text and
 * zeroes the bar.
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
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.poll.TextVoteResult;

/**
 * Binding of layout partial_poll_result_text.
 */
public class PartialPollResultTextBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // With no included layouts, mapBindings works from the id table alone.
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The text goes in slot 1 and the progress bar in slot 2, so the constructor asks for 3
        // slots.
        VIEWS_WITH_IDS.put(R.id.text, 1);
        VIEWS_WITH_IDS.put(R.id.progress, 2);
    }

    /**
     * Set to true by either setter or by invalidateAll, and back to false at the start of each
     * pass. The constructor's invalidateAll makes it true at first.
     */
    private boolean dirty;
    public final android.widget.TextView text;
    public final android.widget.ProgressBar progress;

    @Nullable
    protected TextVoteResult textResult;

    public PartialPollResultTextBinding(DataBindingComponent bindingComponent, View root) {
        // The private constructor reads only slots 1 and 2 from the returned array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private PartialPollResultTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.text = (android.widget.TextView) bindings[1];
        this.progress = (android.widget.ProgressBar) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static PartialPollResultTextBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null. When attachToRoot is false, root only supplies layout params and the
        // view is not added to it.
        return DataBindingUtil.inflate(inflater, R.layout.partial_poll_result_text, root, attachToRoot);
    }

    public void setTextResult(@Nullable TextVoteResult textResult) {
        this.textResult = textResult;
        // The flag is set before requestRebind so the scheduled pass finds pending work.
        dirty = true;
        requestRebind();
    }

    @Nullable
    public TextVoteResult getTextResult() {
        return textResult;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.textResult is handled; other ids return false. An object of another type throws
        // ClassCastException at the cast.
        if (BR.textResult == variableId) {
            setTextResult((TextVoteResult) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the plain field without a lock.
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expressions: the share and the choice as text, the share scaled to the largest as the bar.
     */
    @Override
    protected void executeBindings() {
        // Cleared before the views are written, so a setter called during the pass marks the
        // binding dirty again.
        dirty = false;
        if (textResult != null) {
            text.setText(textResult.getTitle());
            // The fraction is multiplied by 100 and truncated toward zero, not rounded: 0.456
            // gives 45 and 1.0 gives 100.
            progress.setProgress((int) (textResult.getFraction() * 100));
        } else {
            // A null result clears both views, so nothing from an earlier result remains.
            text.setText(null);
            progress.setProgress(0);
        }
    }
}
