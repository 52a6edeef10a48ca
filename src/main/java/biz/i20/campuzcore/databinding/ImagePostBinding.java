/*
 * Binds a post row holding an author name, an avatar, an avatar overlay and a pointer image, plus
 * two nested bindings: an ImageBinding for the post image and a TextPartBinding for its text. Both
 * nested bindings are built directly on their views and registered as contained. Invalidation, the
 * pending check and each binding pass are all forwarded to them, while the row keeps no state of
 * its own.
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

/**
 * Binding of layout image_post.
 */
public class ImagePostBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots are fixed by the number given, not by insertion order: the two nested parts take 5
        // and 6, the plain views take 1 to 4, and slot 0 is the root.
        VIEWS_WITH_IDS.put(R.id.post_image, 5);
        VIEWS_WITH_IDS.put(R.id.text_part, 6);
        VIEWS_WITH_IDS.put(R.id.author_name, 1);
        VIEWS_WITH_IDS.put(R.id.avatar_overlay, 2);
        VIEWS_WITH_IDS.put(R.id.message_user_avatar, 3);
        VIEWS_WITH_IDS.put(R.id.pointer, 4);
    }

    public final TextView authorName;
    public final ImageView avatarOverlay;
    public final ImageView messageUserAvatar;
    public final ImageView pointer;
    public final ImageBinding postImage;
    public final TextPartBinding textPart;

    public ImagePostBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: the root plus six ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private ImagePostBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.authorName = (TextView) bindings[1];
        this.avatarOverlay = (ImageView) bindings[2];
        this.messageUserAvatar = (ImageView) bindings[3];
        this.pointer = (ImageView) bindings[4];
        // Built directly on the view in slot 5 rather than through an include, so ImageBinding's
        // own constructor maps that view's children and tags it with the nested binding.
        this.postImage = new ImageBinding(bindingComponent, (View) bindings[5]);
        this.textPart = new TextPartBinding(bindingComponent, (View) bindings[6]);
        // Registering both as contained lets their rebind requests be handled through this
        // binding.
        setContainedBinding(this.postImage);
        setContainedBinding(this.textPart);
        setRootTag(root);
        // Must follow the nested assignments, because invalidateAll calls into postImage and
        // textPart.
        invalidateAll();
    }

    public static ImagePostBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.image_post, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Children are invalidated before this binding requests its own rebind.
        postImage.invalidateAll();
        textPart.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Short-circuits: when postImage reports work, textPart is not asked; the result is false
        // only when neither has work.
        return postImage.hasPendingBindings() || textPart.hasPendingBindings();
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
        // Runs the image's pending bindings before the text part's.
        executeBindingsOn(postImage);
        executeBindingsOn(textPart);
    }
}
