/*
 * Holds the two counter texts of partial_firegram_header: one for the number of fires and one for
 * the number of authors. Both are found by id when the binding is built. The layout has no
 * expressions, so the code that holds the binding writes the counts into these views.
 */
package biz.i20.fire_android.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.fire_android.R;

/**
 * Binding of layout partial_firegram_header.
 */
public class PartialFiregramHeaderBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Fires count goes to slot 1 and authors count to slot 2; the root keeps slot 0.
        VIEWS_WITH_IDS.put(R.id.fires_count_text, 1);
        VIEWS_WITH_IDS.put(R.id.authors_count_text, 2);
    }

    public final TextView firesCountText;

    public final TextView authorsCountText;


    public PartialFiregramHeaderBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the root plus the two ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private PartialFiregramHeaderBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // A layout change that swaps either view for a non-TextView makes these casts throw at
        // construction.
        this.firesCountText = (TextView) bindings[1];
        this.authorsCountText = (TextView) bindings[2];
        // Lets DataBindingUtil map the root view back to this binding.
        setRootTag(root);
        invalidateAll();
    }

    public static PartialFiregramHeaderBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.partial_firegram_header, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Refuses every variable id, since the layout declares none.
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // There is no dirty state to report.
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
