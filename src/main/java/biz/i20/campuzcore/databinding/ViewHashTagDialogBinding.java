/*
 * Wraps view_hash_tag_dialog, exposing the hashtag list and the selection text field, and carries
 * a HashTagDialog variable. The dialog is only stored: no binding pass reads it, setDialog
 * schedules no rebind, and hasPendingBindings is always false. The list and the field are
 * therefore filled by the code that holds the binding.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.hashtag.HashTagDialog;

/**
 * Binding of layout view_hash_tag_dialog.
 */
public class ViewHashTagDialogBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.hash_tag_list, 1);
        // Slots 1 and 2 hold the list and the text field; slot 0 is the root, so mapBindings is
        // given 3 slots.
        VIEWS_WITH_IDS.put(R.id.selection_field, 2);
    }

    public final RecyclerView hashTagList;
    public final android.widget.EditText selectionField;
    @Nullable
    protected HashTagDialog dialog;

    public ViewHashTagDialogBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ViewHashTagDialogBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.hashTagList = (RecyclerView) bindings[1];
        this.selectionField = (android.widget.EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ViewHashTagDialogBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_hash_tag_dialog, root, attachToRoot);
    }

    public void setDialog(@Nullable HashTagDialog dialog) {
        // Keeps the reference, null included, without calling requestRebind, since executeBindings
        // has nothing to update.
        this.dialog = dialog;
    }

    @Nullable
    public HashTagDialog getDialog() {
        return dialog;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.dialog == variableId) {
            // The unchecked cast throws ClassCastException for a value that is not a
            // HashTagDialog; any id other than BR.dialog returns false and leaves the field alone.
            setDialog((HashTagDialog) variable);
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
        // Reports false regardless of requestRebind calls, because a pass would change nothing.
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
