/*
 * Binds a quiz header with header, title and description texts, plus a container for related
 * items. A QuizHeaderPresenter can be stored as the handler variable, either directly or through
 * setVariable with BR.handler. Setting it requests no rebind and executeBindings writes nothing,
 * so the presenter or holder fills the views. The vote and result bindings embed this one as an
 * included layout and forward invalidateAll, hasPendingBindings and executeBindings to it.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.ng.engine.component.vote.state.header.QuizHeaderPresenter;

/**
 * Binding of layout component_quiz_header.
 */
public class ComponentQuizHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Ids are numbered 1 to 4 in alphabetical order, and the private constructor reads the
        // slots in that same order.
        VIEWS_WITH_IDS.put(R.id.description, 1);
        VIEWS_WITH_IDS.put(R.id.header, 2);
        VIEWS_WITH_IDS.put(R.id.related_container, 3);
        VIEWS_WITH_IDS.put(R.id.title, 4);
    }

    public final TextView description;
    public final TextView header;
    public final LinearLayout relatedContainer;
    public final TextView title;
    @Nullable
    protected QuizHeaderPresenter handler;

    public ComponentQuizHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots cover indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentQuizHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.description = (TextView) bindings[1];
        this.header = (TextView) bindings[2];
        this.relatedContainer = (LinearLayout) bindings[3];
        this.title = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentQuizHeaderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // DataBindingUtil inflates the layout and returns the binding built for its root.
        // attachToRoot decides whether the inflated tree is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.component_quiz_header, root, attachToRoot);
    }

    public void setHandler(@Nullable QuizHeaderPresenter handler) {
        // Stores the presenter only. This call does not refresh any view.
        this.handler = handler;
    }

    @Nullable
    public QuizHeaderPresenter getHandler() {
        return handler;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.handler == variableId) {
            // The cast throws ClassCastException if a non-null variable is not a
            // QuizHeaderPresenter. A null variable is stored as is.
            setHandler((QuizHeaderPresenter) variable);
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
        // Always false, so parent bindings that delegate here also report no pending work.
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
