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

/**
 * Binding of layout question_compose.
 */
public class QuestionComposeBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.component_question_body, 1);
        VIEWS_WITH_IDS.put(R.id.component_question_footer, 2);
        VIEWS_WITH_IDS.put(R.id.component_question_theme, 3);
        VIEWS_WITH_IDS.put(R.id.component_question_title, 4);
    }

    public final TextView componentQuestionBody;
    public final TextView componentQuestionFooter;
    public final TextView componentQuestionTheme;
    public final TextView componentQuestionTitle;

    public QuestionComposeBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private QuestionComposeBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.componentQuestionBody = (TextView) bindings[1];
        this.componentQuestionFooter = (TextView) bindings[2];
        this.componentQuestionTheme = (TextView) bindings[3];
        this.componentQuestionTitle = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static QuestionComposeBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.question_compose, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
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
