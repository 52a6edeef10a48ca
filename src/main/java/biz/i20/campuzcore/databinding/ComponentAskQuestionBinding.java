package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.askquestion.AskQuestionComponent;

/**
 * Binding of layout component_ask_question.
 */
public class ComponentAskQuestionBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.addressee_container, 1);
        VIEWS_WITH_IDS.put(R.id.info_wrapper, 2);
        VIEWS_WITH_IDS.put(R.id.send_btn, 3);
    }

    public final LinearLayout addresseeContainer;
    public final LinearLayout infoWrapper;
    public final Button sendBtn;
    @Nullable
    protected AskQuestionComponent component;

    public ComponentAskQuestionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentAskQuestionBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.addresseeContainer = (LinearLayout) bindings[1];
        this.infoWrapper = (LinearLayout) bindings[2];
        this.sendBtn = (Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentAskQuestionBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_ask_question, root, attachToRoot);
    }

    public void setComponent(@Nullable AskQuestionComponent component) {
        this.component = component;
    }

    @Nullable
    public AskQuestionComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            setComponent((AskQuestionComponent) variable);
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
