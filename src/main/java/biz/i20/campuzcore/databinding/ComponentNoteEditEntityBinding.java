/*
 * Exposes the two editable fields of layout component_note_edit_entity, note text and note title,
 * found by id when the binding is built. Two inflate helpers go through DataBindingUtil, one with
 * no parent. The class keeps no dirty state, so hasPendingBindings is always false and
 * executeBindings is empty, while invalidateAll only schedules a rebind.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of layout component_note_edit_entity.
 */
public class ComponentNoteEditEntityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // note_text takes slot 1 and note_title slot 2, matching the order in which the private
        // constructor reads them.
        VIEWS_WITH_IDS.put(R.id.note_text, 1);
        VIEWS_WITH_IDS.put(R.id.note_title, 2);
    }

    public final EditText noteText;
    public final EditText noteTitle;

    public ComponentNoteEditEntityBinding(DataBindingComponent bindingComponent, View root) {
        // Three slots: indexes 1 and 2 for the fields, with slot 0 left unread.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentNoteEditEntityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.noteText = (EditText) bindings[1];
        this.noteTitle = (EditText) bindings[2];
        setRootTag(root);
        // This only schedules a rebind here, because the class has no dirty flag to set.
        invalidateAll();
    }

    public static ComponentNoteEditEntityBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A null root means no parent layout params are generated; attachToRoot decides whether
        // the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.component_note_edit_entity, root, attachToRoot);
    }

    public static ComponentNoteEditEntityBinding inflate(LayoutInflater inflater) {
        // Inflates detached, so the caller must place the returned root in a parent itself.
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false because no dirty flag exists, even right after construction.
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
