/*
 * Shows a synopsis's info text and like state from a SynopsisActionsHolder, and turns taps on the
 * likes view into like toggles. setHolder or setVariable stores the holder and invalidates.
 * executeBindings then observes the holder's content and events and, when a like presenter exists,
 * its liked flag and count text. Any later change to those marks the binding dirty and schedules
 * another pass. The dirty boolean is the only pending state.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.synopsis.holder.SynopsisActionsHolder;
import biz.i20.campuzcore.util.likes.LikePresenter;

/**
 * Binding of layout item_synopsis_info; the mapper builds it as ItemSynopsisInfoBinding.
 */
public class SynopsisActionsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.info_text, 1);
        VIEWS_WITH_IDS.put(R.id.likes, 2);
    }

    public final TextView infoText;
    public final CheckedTextView likes;
    @Nullable
    protected SynopsisActionsHolder holder;
    private boolean dirty;

    public SynopsisActionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private SynopsisActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Four local field ids, used by updateRegistration: 0 content, 1 events, 2 liked, 3 count
        // text.
        super(bindingComponent, root, 4);
        this.infoText = (TextView) bindings[1];
        this.likes = (CheckedTextView) bindings[2];
        // A tap on the likes toggles the like of the holder's synopsis.
        this.likes.setOnClickListener(v -> {
            // Holder and presenter are read at tap time, so the listener follows later setHolder
            // calls; with no holder or no presenter the tap does nothing.
            LikePresenter like = holder == null ? null : holder.getEvents().get();
            if (like != null) like.toggle();
        });
        setRootTag(root);
        invalidateAll();
    }

    public static SynopsisActionsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_synopsis_info, root, attachToRoot);
    }

    public void setHolder(@Nullable SynopsisActionsHolder holder) {
        this.holder = holder;
        invalidateAll();
    }

    @Nullable
    public SynopsisActionsHolder getHolder() {
        return holder;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.holder == variableId) {
            setHolder((SynopsisActionsHolder) variable);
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
        return dirty;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning true makes the library request a rebind, so a change to any registered
        // observable reaches executeBindings.
        dirty = true;
        return true;
    }

    /** The holder's text (its hashtags linked), and its like: the count, checked when this user liked it. */
    @Override
    protected void executeBindings() {
        SynopsisActionsHolder h = holder;
        // Cleared before reading, so a change that arrives during this pass marks the binding
        // dirty again.
        dirty = false;
        if (h == null) {
            return;
        }
        // Re-registering under the same id replaces the earlier observer, so switching holders
        // stops updates from the old holder's content and events.
        updateRegistration(0, h.getContent());
        updateRegistration(1, h.getEvents());
        infoText.setText(h.getContent().get());
        LikePresenter like = h.getEvents().get();
        // With no presenter, the likes view keeps its last checked state and text. Example: liked
        // true and count text "12" give a checked view reading 12.
        if (like != null) {
            updateRegistration(2, like.getLiked());
            updateRegistration(3, like.getCountText());
            likes.setChecked(like.getLiked().get());
            likes.setText(like.getCountText().get());
        }
    }
}
