/*
 * Exposes the edit and remove buttons and the text and title views of layout
 * component_note_view_entity, found by id when the binding is built. Two inflate helpers go
 * through DataBindingUtil, one detached from any parent. There are no variables and no dirty
 * state: hasPendingBindings is always false, executeBindings is empty and invalidateAll, called by
 * the constructor, only schedules a rebind.
 */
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
import biz.i20.campuzcore.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding of layout component_note_view_entity.
 */
public class ComponentNoteViewEntityBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 1 and 2 are cast to MaterialButton and slots 3 and 4 to TextView, so an id moved
        // to another index without changing the casts throws ClassCastException at construction.
        VIEWS_WITH_IDS.put(R.id.note_view_component_edit_button, 1);
        VIEWS_WITH_IDS.put(R.id.note_view_component_remove_button, 2);
        VIEWS_WITH_IDS.put(R.id.note_view_component_text, 3);
        VIEWS_WITH_IDS.put(R.id.note_view_component_title, 4);
    }

    public final MaterialButton noteViewComponentEditButton;
    public final MaterialButton noteViewComponentRemoveButton;
    public final TextView noteViewComponentText;
    public final TextView noteViewComponentTitle;

    public ComponentNoteViewEntityBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots, one past the highest index 4 (the title); slot 0 is not read.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentNoteViewEntityBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.noteViewComponentEditButton = (MaterialButton) bindings[1];
        this.noteViewComponentRemoveButton = (MaterialButton) bindings[2];
        this.noteViewComponentText = (TextView) bindings[3];
        this.noteViewComponentTitle = (TextView) bindings[4];
        // Tagging the root lets DataBindingUtil.getBinding find this binding from the view.
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentNoteViewEntityBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // A null root means no parent layout params are generated; attachToRoot decides whether
        // the view is added to root.
        return DataBindingUtil.inflate(inflater, R.layout.component_note_view_entity, root, attachToRoot);
    }

    public static ComponentNoteViewEntityBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attach, so the caller adds the root view where it is
        // needed.
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused, and false tells the caller the id is unknown here.
        return false;
    }

    @Override
    public void invalidateAll() {
        // Only schedules a rebind, because there is no dirty flag to set.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false because no dirty flag is kept, even just after construction.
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
