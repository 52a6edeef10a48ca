/*
 * Shows a ChoiceSummary in a partial_poll_result_stars view as a RatingBar and a numeric text.
 * setSummary, or setVariable with BR.summary, stores the summary, sets the dirty field and
 * schedules a pass. executeBindings clears the field and, when a summary is present, sizes the bar
 * and writes the value into both views. The plain dirty field is the only state that
 * invalidateAll, hasPendingBindings and executeBindings share, and none of them takes a lock on
 * it.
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
import biz.i20.campuzcore.poll.ChoiceSummary;

/**
 * Binding of layout partial_poll_result_stars.
 */
public class PartialPollResultStarsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // With no included layouts, mapBindings works from the id table alone.
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The rating bar goes in slot 1 and the text in slot 2, so the constructor asks for 3
        // slots.
        VIEWS_WITH_IDS.put(R.id.rating, 1);
        VIEWS_WITH_IDS.put(R.id.text, 2);
    }

    /**
     * Set to true by either setter or by invalidateAll, and back to false at the start of each
     * pass. The constructor's invalidateAll makes it true at first.
     */
    private boolean dirty;
    public final android.widget.RatingBar rating;
    public final android.widget.TextView text;

    @Nullable
    protected ChoiceSummary summary;

    public PartialPollResultStarsBinding(DataBindingComponent bindingComponent, View root) {
        // The private constructor reads only slots 1 and 2 from the returned array.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private PartialPollResultStarsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.rating = (android.widget.RatingBar) bindings[1];
        this.text = (android.widget.TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static PartialPollResultStarsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // root may be null. When attachToRoot is false, root only supplies layout params and the
        // view is not added to it.
        return DataBindingUtil.inflate(inflater, R.layout.partial_poll_result_stars, root, attachToRoot);
    }

    public void setSummary(@Nullable ChoiceSummary summary) {
        this.summary = summary;
        // The flag is set before requestRebind so the scheduled pass finds pending work.
        dirty = true;
        requestRebind();
    }

    @Nullable
    public ChoiceSummary getSummary() {
        return summary;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.summary is handled; other ids return false. An object of another type throws
        // ClassCastException at the cast.
        if (BR.summary == variableId) {
            setSummary((ChoiceSummary) variable);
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
     * The layout's expressions: the mean mark as stars of the choices' count and as a number.
     */
    @Override
    protected void executeBindings() {
        // Cleared before the views are written, so a setter called during the pass marks the
        // binding dirty again.
        dirty = false;
        // With a null summary both views keep whatever the last pass wrote.
        if (summary != null) {
            // The star count comes from the summary each time, so the bar's scale can change
            // between summaries.
            rating.setNumStars(summary.getCount());
            rating.setRating(summary.getPercent());
            // Locale.US always gives a dot as the separator, with one decimal place: 3.0 becomes
            // "3.0" and 4.25 becomes "4.3".
            text.setText(String.format(java.util.Locale.US, "%.1f", summary.getPercent()));
        }
    }
}
