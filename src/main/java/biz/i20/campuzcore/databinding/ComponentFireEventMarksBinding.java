/*
 * Shows three mark counts in three text views. Each view is filled from a string resource
 * formatted with its Integer as soon as its setter runs. setVariable routes BR ids to the four
 * setters, and marksComplete is only stored. Since each setter writes its view directly, the
 * binding keeps no dirty flags and its binding pass does nothing.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import java.lang.Boolean;
import java.lang.Integer;

/**
 * Binding of layout component_fire_event_marks.
 */
public class ComponentFireEventMarksBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Slots 1 to 3 hold the today, total and user text views. Slot 0 is the root, hence four
        // slots in mapBindings.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.today_marks, 1);
        VIEWS_WITH_IDS.put(R.id.total_marks, 2);
        VIEWS_WITH_IDS.put(R.id.user_marks, 3);
    }

    public final TextView todayMarksText;
    public final TextView totalMarksText;
    public final TextView userMarksText;

    @Nullable
    protected Boolean marksComplete;
    @Nullable
    protected Integer todayMarks;
    @Nullable
    protected Integer totalMarks;
    @Nullable
    protected Integer userMarks;

    public ComponentFireEventMarksBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentFireEventMarksBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts rely on the layout: each id in VIEWS_WITH_IDS must belong to a TextView, or
        // the cast throws.
        this.todayMarksText = (TextView) bindings[1];
        this.totalMarksText = (TextView) bindings[2];
        this.userMarksText = (TextView) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentFireEventMarksBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_fire_event_marks, root, attachToRoot);
    }

    public void setMarksComplete(@Nullable Boolean marksComplete) {
        // Stored only; no view reads it here.
        this.marksComplete = marksComplete;
    }

    @Nullable
    public Boolean getMarksComplete() {
        return marksComplete;
    }

    public void setTodayMarks(@Nullable Integer todayMarks) {
        this.todayMarks = todayMarks;
        // getString formats the fire_marks_today resource with the Integer as its single argument;
        // for example, todayMarks 3 passes 3 to that resource. Null clears the text instead of
        // formatting. The context comes from the root view, so this works as soon as the binding
        // exists.
        todayMarksText.setText(todayMarks == null ? null : getRoot().getContext().getString(R.string.fire_marks_today, todayMarks));
    }

    @Nullable
    public Integer getTodayMarks() {
        return todayMarks;
    }

    public void setTotalMarks(@Nullable Integer totalMarks) {
        this.totalMarks = totalMarks;
        // Same pattern with fire_marks_total; null clears the total text.
        totalMarksText.setText(totalMarks == null ? null : getRoot().getContext().getString(R.string.fire_marks_total, totalMarks));
    }

    @Nullable
    public Integer getTotalMarks() {
        return totalMarks;
    }

    public void setUserMarks(@Nullable Integer userMarks) {
        this.userMarks = userMarks;
        // Same pattern with fire_marks_yours for the user's own count.
        userMarksText.setText(userMarks == null ? null : getRoot().getContext().getString(R.string.fire_marks_yours, userMarks));
    }

    @Nullable
    public Integer getUserMarks() {
        return userMarks;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // The order of the checks does not matter because the BR ids differ. A wrong value type
        // throws ClassCastException, and an unknown id returns false.
        if (BR.marksComplete == variableId) {
            setMarksComplete((Boolean) variable);
            return true;
        }
        if (BR.todayMarks == variableId) {
            setTodayMarks((Integer) variable);
            return true;
        }
        if (BR.totalMarks == variableId) {
            setTotalMarks((Integer) variable);
            return true;
        }
        if (BR.userMarks == variableId) {
            setUserMarks((Integer) variable);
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
        // False since every setter has already written its view.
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
