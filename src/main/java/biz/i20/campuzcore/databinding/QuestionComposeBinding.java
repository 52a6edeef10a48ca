/*
 * Gives typed access to a question form: four text views for body, footer, theme and title, and
 * three edit texts for comment, name and theme input. The constructor maps the inflated tree once,
 * casts the seven found views into final fields and tags the root with this binding. No variable
 * is accepted and no view is written by the binding, so the code holding it reads and fills the
 * fields directly.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_question_entity; the mapper builds it as ComponentQuestionEntityBinding.
 */
public class QuestionComposeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slot numbers for mapBindings; the root keeps slot 0, so the seven ids fill slots 1 to 7.
        VIEWS_WITH_IDS.put(R.id.component_question_body, 1);
        VIEWS_WITH_IDS.put(R.id.component_question_footer, 2);
        VIEWS_WITH_IDS.put(R.id.component_question_theme, 3);
        VIEWS_WITH_IDS.put(R.id.component_question_title, 4);
        VIEWS_WITH_IDS.put(R.id.comment_input, 5);
        VIEWS_WITH_IDS.put(R.id.name_input, 6);
        VIEWS_WITH_IDS.put(R.id.theme_input, 7);
    }

    public final TextView componentQuestionBody;
    public final TextView componentQuestionFooter;
    public final TextView componentQuestionTheme;
    public final TextView componentQuestionTitle;
    public final EditText commentInput;
    public final EditText nameInput;
    public final EditText themeInput;

    public QuestionComposeBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: one for the root plus one for each id above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    private QuestionComposeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.componentQuestionBody = (TextView) bindings[1];
        this.componentQuestionFooter = (TextView) bindings[2];
        this.componentQuestionTheme = (TextView) bindings[3];
        this.componentQuestionTitle = (TextView) bindings[4];
        this.commentInput = (EditText) bindings[5];
        this.nameInput = (EditText) bindings[6];
        // Each cast must match the view type in the layout; a mismatch throws ClassCastException
        // here, at construction.
        this.themeInput = (EditText) bindings[7];
        setRootTag(root);
        // Runs after all fields are set; it only schedules a rebind, and executeBindings has
        // nothing to write.
        invalidateAll();
    }

    public static QuestionComposeBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_question_entity, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Returns false for every id, because this binding declares no variables.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, since nothing is ever bound from data.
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
