/*
 * Holds the two switcher texts, live and online, of item_broadcast_online_content_switcher.
 * FragmentBroadcastOnlineBinding and ViewBroadcastLiveBinding include this layout and reach it
 * through their own fields. Those parents forward invalidateAll, hasPendingBindings and
 * executeBindings to it, but it binds nothing itself.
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
 * Binding of layout item_broadcast_online_content_switcher.
 */
public class ContentSwitcherBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The live text goes to slot 1 and the online text to slot 2; slot 0 is the root.
        VIEWS_WITH_IDS.put(R.id.switcher_live, 1);
        VIEWS_WITH_IDS.put(R.id.switcher_online, 2);
    }

    public final TextView switcherLive;
    public final TextView switcherOnline;

    public ContentSwitcherBinding(DataBindingComponent bindingComponent, View root) {
        // 3 is the slot count: the root plus two ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ContentSwitcherBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Throws at construction if either view stops being a TextView in the layout.
        this.switcherLive = (TextView) bindings[1];
        this.switcherOnline = (TextView) bindings[2];
        // The root tag is how DataBindingUtil finds this binding from its view, including when a
        // parent includes the layout.
        setRootTag(root);
        invalidateAll();
    }

    public static ContentSwitcherBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_broadcast_online_content_switcher, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Called by parents from their own invalidateAll; it only schedules a pass with nothing to
        // set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // This is always false, so a parent's hasPendingBindings that delegates here is false too.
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
