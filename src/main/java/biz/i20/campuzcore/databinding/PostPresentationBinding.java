/*
 * Wraps a post's presentation block: author name, avatar, date, link container, header, body text,
 * and an image area with its own ImageBinding. The constructor maps the tree once, assigns each
 * found view, builds the image binding on the mapped images view and registers it as a child.
 * Invalidation, the pending check and binding passes are forwarded only to that child, since this
 * binding writes no view itself.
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
 * Binding of layout post_presentation.
 */
public class PostPresentationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slot numbers in the array mapBindings returns; only the values matter, not the order of
        // the put calls. They fill slots 1 to 7, with the root at 0.
        VIEWS_WITH_IDS.put(R.id.images, 6);
        VIEWS_WITH_IDS.put(R.id.author_name, 1);
        VIEWS_WITH_IDS.put(R.id.avatar, 2);
        VIEWS_WITH_IDS.put(R.id.date, 3);
        VIEWS_WITH_IDS.put(R.id.entity_link_container, 4);
        VIEWS_WITH_IDS.put(R.id.header, 5);
        VIEWS_WITH_IDS.put(R.id.text, 7);
    }

    public final TextView authorName;
    public final ImageView avatar;
    public final TextView date;
    public final LinearLayout entityLinkContainer;
    public final TextView header;
    public final ImageBinding images;
    public final TextView text;

    public PostPresentationBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots: the root plus seven ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    private PostPresentationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.authorName = (TextView) bindings[1];
        this.avatar = (ImageView) bindings[2];
        this.date = (TextView) bindings[3];
        this.entityLinkContainer = (LinearLayout) bindings[4];
        this.header = (TextView) bindings[5];
        // images is found by id, so its binding is made here by mapping that subtree and is then
        // registered as a child below.
        this.images = new ImageBinding(bindingComponent, (View) bindings[6]);
        this.text = (TextView) bindings[7];
        setContainedBinding(this.images);
        setRootTag(root);
        // Comes after images is set, because invalidateAll calls images.invalidateAll.
        invalidateAll();
    }

    public static PostPresentationBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.post_presentation, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        images.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending exactly when the image child is; the text and image views carry no bindings of
        // their own.
        return images.hasPendingBindings();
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
        executeBindingsOn(images);
    }
}
