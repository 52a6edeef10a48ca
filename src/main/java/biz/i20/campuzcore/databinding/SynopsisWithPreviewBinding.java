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
import biz.i20.campuzcore.synopsis.items.SynopsisWithPreviewViewHolder;

/**
 * Binding of layout item_synopsis; the mapper builds it as ItemSynopsisBinding.
 */
public class SynopsisWithPreviewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.preview, 1);
        VIEWS_WITH_IDS.put(R.id.menu_button, 2);
        VIEWS_WITH_IDS.put(R.id.created_date, 3);
        VIEWS_WITH_IDS.put(R.id.title, 4);
    }

    public final ImageView preview;
    public final View menuButton;
    public final TextView createdDate;
    public final TextView title;
    @Nullable
    protected SynopsisWithPreviewViewHolder holder;
    private boolean dirty;

    public SynopsisWithPreviewBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private SynopsisWithPreviewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.preview = (ImageView) bindings[1];
        this.menuButton = (View) bindings[2];
        this.createdDate = (TextView) bindings[3];
        this.title = (TextView) bindings[4];
        setRootTag(root);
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
        if (BR.holder == variableId) {
            setHolder((SynopsisWithPreviewViewHolder) variable);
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
        return false;
    }

    /** The holder's title (its text with linked hashtags) and age. */
    @Override
    protected void executeBindings() {
        SynopsisWithPreviewViewHolder h = holder;
        dirty = false;
        if (h == null) {
            return;
        }
        title.setText(h.getTitleState().get());
        createdDate.setText((CharSequence) h.getTimeAgo().get());
    }
}
