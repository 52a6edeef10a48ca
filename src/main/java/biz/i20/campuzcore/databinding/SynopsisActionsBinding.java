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
import biz.i20.campuzcore.synopsis.holder.SynopsisActionsHolder;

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
    }

    public final TextView infoText;
    @Nullable
    protected SynopsisActionsHolder holder;

    public SynopsisActionsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private SynopsisActionsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.infoText = (TextView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static SynopsisActionsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_synopsis_info, root, attachToRoot);
    }

    public void setHolder(@Nullable SynopsisActionsHolder holder) {
        this.holder = holder;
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
