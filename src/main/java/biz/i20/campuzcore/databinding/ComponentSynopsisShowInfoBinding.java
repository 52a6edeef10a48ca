/*
 * Holds the recycler view and two linear-layout containers of the synopsis show screen, plus a
 * SynopsisShowFragment handler variable. The handler is only stored: setHandler requests no
 * rebind, and executeBindings binds nothing. Filling the list and the share and video containers
 * is left to the code that holds the binding.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.component.SynopsisShowFragment;

/**
 * Binding of layout component_synopsis_show_info.
 */
public class ComponentSynopsisShowInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.recycler_view, 1);
        VIEWS_WITH_IDS.put(R.id.share_button_container, 2);
        VIEWS_WITH_IDS.put(R.id.video_container, 3);
    }

    public final RecyclerView recyclerView;
    public final LinearLayout shareButtonContainer;
    public final LinearLayout videoContainer;
    @Nullable
    protected SynopsisShowFragment handler;

    public ComponentSynopsisShowInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root, and 1 to 3 are the recycler view, the share button container
        // and the video container, in the order VIEWS_WITH_IDS gives them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentSynopsisShowInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.recyclerView = (RecyclerView) bindings[1];
        this.shareButtonContainer = (LinearLayout) bindings[2];
        this.videoContainer = (LinearLayout) bindings[3];
        setRootTag(root);
        // Requests a first rebind; with an empty executeBindings it changes no view.
        invalidateAll();
    }

    public static ComponentSynopsisShowInfoBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_synopsis_show_info, root, attachToRoot);
    }

    public void setHandler(@Nullable SynopsisShowFragment handler) {
        // Stored without a rebind, since no expression in executeBindings reads the handler.
        this.handler = handler;
    }

    @Nullable
    public SynopsisShowFragment getHandler() {
        return handler;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.handler == variableId) {
            // Only BR.handler is accepted; any other id returns false, and a value of the wrong
            // type throws ClassCastException here.
            setHandler((SynopsisShowFragment) variable);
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
        // False in every state, so callers flushing pending bindings never find work here.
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
