/*
 * Maps the image and title of component_comment_target_news and wraps the view with id controls in
 * a child PostCommentsControlsBinding. Only that child is bound by this class. invalidateAll,
 * hasPendingBindings and executeBindings all pass through to it, while the image and title are
 * filled by the holding code. The presenter is only stored; nothing here reads it into the views.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.comments.target.news.NewsCommentsTarget;

/**
 * Binding of layout component_comment_target_news; the mapper builds it as ComponentCommentTargetNewsBinding.
 */
public class NewsCommentBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The slot numbers fix the positions in the mapped array, not the order of the puts: image
        // 1, title 2, controls 3.
        VIEWS_WITH_IDS.put(R.id.controls, 3);
        VIEWS_WITH_IDS.put(R.id.image, 1);
        VIEWS_WITH_IDS.put(R.id.title, 2);
    }

    public final ImageView image;
    public final TextView title;
    public final PostCommentsControlsBinding controls;
    @Nullable
    protected NewsCommentsTarget presenter;

    public NewsCommentBinding(DataBindingComponent bindingComponent, View root) {
        // A count of 4 covers the root and the three id'd views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private NewsCommentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.image = (ImageView) bindings[1];
        this.title = (TextView) bindings[2];
        // The included layout's root at slot 3 gets its own binding, built here with the same
        // binding component.
        this.controls = new PostCommentsControlsBinding(bindingComponent, (View) bindings[3]);
        // Registers the child as contained by this binding, so ViewDataBinding routes the child's
        // rebind requests through this parent.
        setContainedBinding(this.controls);
        setRootTag(root);
        invalidateAll();
    }

    public static NewsCommentBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_comment_target_news, root, attachToRoot);
    }

    public void setPresenter(@Nullable NewsCommentsTarget presenter) {
        // Stores only; no rebind follows, so the views do not change when the presenter is set.
        this.presenter = presenter;
    }

    @Nullable
    public NewsCommentsTarget getPresenter() {
        return presenter;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            // A value of another type throws ClassCastException; null clears the presenter.
            setPresenter((NewsCommentsTarget) variable);
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        // Marks the child dirty first, so the pass requested next has child work to run.
        controls.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending only when the child has pending bindings; this binding keeps no flags of its
        // own.
        return controls.hasPendingBindings();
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
        // Runs the child's pending bindings as part of this pass.
        executeBindingsOn(controls);
    }
}
