/*
 * Binds a single comment item. Eleven mapped views, among them the avatar, name, date, content and
 * the comment's text, time, icon and settings label, are cast into public fields for the code that
 * fills the row. One variable, userComment, can be set through its setter or through setVariable
 * under its BR id. The value is only stored and read back, since executeBindings applies nothing.
 * Construction maps the views with mapBindings, tags the root and schedules a rebind.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout item_comment.
 */
public class CommentItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Slots 1 to 11 follow the alphabetical order of the ids and must match the casts in the
        // private constructor.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.avatar, 1);
        VIEWS_WITH_IDS.put(R.id.comment_background, 2);
        VIEWS_WITH_IDS.put(R.id.comment_content, 3);
        VIEWS_WITH_IDS.put(R.id.comment_icon, 4);
        VIEWS_WITH_IDS.put(R.id.comment_settings, 5);
        VIEWS_WITH_IDS.put(R.id.comment_text, 6);
        VIEWS_WITH_IDS.put(R.id.comment_time, 7);
        VIEWS_WITH_IDS.put(R.id.container, 8);
        VIEWS_WITH_IDS.put(R.id.content, 9);
        VIEWS_WITH_IDS.put(R.id.date, 10);
        VIEWS_WITH_IDS.put(R.id.name, 11);
    }

    public final ImageView avatar;
    /**
     * These two fields are typed as plain View, so callers get only View methods on them without a
     * cast of their own.
     */
    public final View commentBackground;
    public final View commentContent;
    public final ImageView commentIcon;
    public final TextView commentSettings;
    public final TextView commentText;
    public final TextView commentTime;
    public final LinearLayout container;
    public final TextView content;
    public final TextView date;
    public final TextView name;
    /**
     * Holds the value set under BR.userComment; null is allowed and is the value before any set.
     */
    @Nullable
    protected Object userComment;

    public CommentItemBinding(DataBindingComponent bindingComponent, View root) {
        // Twelve slots: slot 0 plus the eleven mapped views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, INCLUDES, VIEWS_WITH_IDS));
    }

    private CommentItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.avatar = (ImageView) bindings[1];
        this.commentBackground = (View) bindings[2];
        this.commentContent = (View) bindings[3];
        this.commentIcon = (ImageView) bindings[4];
        this.commentSettings = (TextView) bindings[5];
        this.commentText = (TextView) bindings[6];
        this.commentTime = (TextView) bindings[7];
        this.container = (LinearLayout) bindings[8];
        this.content = (TextView) bindings[9];
        this.date = (TextView) bindings[10];
        // Any cast above throws ClassCastException if the layout changes the view type behind its
        // id.
        this.name = (TextView) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    public static CommentItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_comment, root, attachToRoot);
    }

    public void setUserComment(@Nullable Object userComment) {
        // Only stores the value; it does not call requestRebind, so the views stay as the owning
        // code left them.
        this.userComment = userComment;
    }

    @Nullable
    public Object getUserComment() {
        return userComment;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // A matching id is routed to setUserComment and reported as handled with true; every other
        // id returns false.
        if (BR.userComment == variableId) {
            setUserComment((Object) variable);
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
        // Always false, because setting userComment leaves no binding work: binding reads nothing
        // from it.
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
