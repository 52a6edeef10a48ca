/*
 * Adds the preview image and menu button to the synopsis item binding, and binds a
 * SynopsisWithPreviewViewHolder's title and age into the inherited title and date views. It keeps
 * its own holder, separate from the base class's image holder, and its own dirty flag.
 * executeBindings first runs the base pass and then overwrites the title, so this holder's text
 * wins when both holders are set.
 */
package biz.i20.campuzcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.synopsis.items.SynopsisWithPreviewViewHolder;

/**
 * Binding of layout item_synopsis; the mapper builds it as ItemSynopsisBinding (see SynopsisImageBinding).
 */
public class SynopsisWithPreviewBinding extends SynopsisDateBinding {

    public final ImageView preview;
    public final View menuButton;
    @Nullable
    protected SynopsisWithPreviewViewHolder holder;
    private boolean dirty;

    public SynopsisWithPreviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private SynopsisWithPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, bindings);
        this.preview = (ImageView) bindings[5];
        this.menuButton = (View) bindings[6];
        invalidateAll();
    }

    public static SynopsisWithPreviewBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_synopsis, root, attachToRoot);
    }

    public void setHolder(@Nullable SynopsisWithPreviewViewHolder holder) {
        this.holder = holder;
        invalidateAll();
    }

    @Nullable
    public SynopsisWithPreviewViewHolder getHolder() {
        return holder;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only a SynopsisWithPreviewViewHolder is kept here; any other value, null included, goes
        // to the base, which stores it as its image holder. Example: null fails instanceof, so the
        // base sets its holder to null and this holder is left unchanged.
        if (BR.holder == variableId && variable instanceof SynopsisWithPreviewViewHolder) {
            setHolder((SynopsisWithPreviewViewHolder) variable);
            return true;
        }
        return super.setVariable(variableId, variable);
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
        return false;
    }

    /** The holder's title (its text with linked hashtags) and age. */
    @Override
    protected void executeBindings() {
        super.executeBindings();
        SynopsisWithPreviewViewHolder h = holder;
        // Cleared before reading; a null holder leaves the title and date as the base pass left
        // them.
        dirty = false;
        if (h == null) {
            return;
        }
        title.setText(h.getTitleState().get());
        createdDate.setText((CharSequence) h.getTimeAgo().get());
    }
}
