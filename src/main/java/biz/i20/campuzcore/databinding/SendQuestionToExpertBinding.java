/*
 * Binds a send-question filler whose only bound expression routes taps on the root view to a
 * listener set through the clickListener variable. setVariable or setClickListener stores the
 * listener and requests a rebind. executeBindings then compares it with the last listener it
 * installed and calls setOnClickListener only when they differ, so repeated rebinds do not
 * reassign the same listener. The send icon is found by id for holders that need it.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout filler_send_question_to_expert; the mapper builds it as FillerSendQuestionToExpertBinding.
 */
public class SendQuestionToExpertBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.send_icon, 1);
    }

    public final ImageView sendIcon;
    @Nullable
    protected Object clickListener;

    public SendQuestionToExpertBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private SendQuestionToExpertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.sendIcon = (ImageView) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static SendQuestionToExpertBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.filler_send_question_to_expert, root, attachToRoot);
    }

    /**
     * Stores first and then requests the rebind, so the deferred executeBindings sees the new
     * value.
     */
    public void setClickListener(@Nullable Object clickListener) {
        this.clickListener = clickListener;
        requestRebind();
    }

    @Nullable
    public Object getClickListener() {
        return clickListener;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.clickListener == variableId) {
            setClickListener((Object) variable);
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
        // Pending exactly while the stored listener differs from the installed one; both start
        // null, so a fresh binding reports nothing pending.
        return clickListener != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expression: a tap on the filler goes to the click listener.
     */
    @Override
    protected void executeBindings() {
        if (clickListener != wired) {
            wired = clickListener;
            // The cast throws ClassCastException for a value that is not a View.OnClickListener.
            // Example: setting L installs L; setting L again finds wired == L and does nothing;
            // setting null then installs null on the root.
            getRoot().setOnClickListener((View.OnClickListener) clickListener);
        }
    }

    /**
     * Last listener installed on the root, compared by reference.
     */
    @Nullable
    private Object wired;
}
