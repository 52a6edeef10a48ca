/*
 * Binds the EditText of layout item_my_profile_editable_text both ways to the current item. A pass
 * copies the item's title into the hint and its text model's value into the field. A listener,
 * added once, writes each edit back into the text model of whichever item is wired at that moment.
 * setVariable stores the item and schedules a pass, and executeBindings wires only a non-null item
 * that differs from the last one wired.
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
 * Binding of layout item_my_profile_editable_text.
 */
public class ItemMyProfileEditableTextBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The edit field takes slot 1 of the mapped array; slot 0 is the root.
        VIEWS_WITH_IDS.put(R.id.edit_text, 1);
    }

    public final EditText editText;

    public ItemMyProfileEditableTextBinding(DataBindingComponent bindingComponent, View root) {
        // Size 2 is the root slot plus the edit field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, INCLUDES, VIEWS_WITH_IDS));
    }

    private ItemMyProfileEditableTextBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.editText = (EditText) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemMyProfileEditableTextBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_profile_editable_text, root, attachToRoot);
    }

    public static ItemMyProfileEditableTextBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (biz.i20.campuzcore.BR.item == variableId) {
            // Null is stored and later skipped by executeBindings. A value of another type throws
            // ClassCastException.
            item = (biz.i20.campuzcore.profile.edit.EditableTextItem) variable;
            requestRebind();
            return true;
        }
        return false;
    }

    @Nullable
    private biz.i20.campuzcore.profile.edit.EditableTextItem item;
    @Nullable
    private biz.i20.campuzcore.profile.edit.EditableTextItem wired;

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while the stored item has not yet been wired; rebinding the same instance leaves it
        // false.
        return item != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expressions: the field's title as its hint, its text two-way with the item's text model.
     */
    @Override
    protected void executeBindings() {
        // The same item set again does nothing, so later changes to its text model do not reach
        // the field until a different item is set.
        if (item != null && item != wired) {
            // True only on the first wiring, so exactly one after-text-changed listener is added
            // however many items are bound in turn.
            boolean first = wired == null;
            // Assigned before setText. On a later item, setText fires the existing listener, which
            // then writes the same text into the new item's model and not the old one's.
            wired = item;
            editText.setHint(item.getTitle());
            // On the first wiring the listener is added only after this call, so the initial text
            // is not written back into the model.
            editText.setText(item.getTextModel().get());
            if (first) {
                // The listener reads the wired field when the text changes, not the item seen at
                // wiring. For example, after item A and then item B are bound, typing updates B's
                // text model.
                androidx.core.widget.TextViewKt.doAfterTextChanged(editText, text -> {
                    // Each change, every keystroke included, replaces the model's value with the
                    // field's full current text.
                    wired.getTextModel().set(String.valueOf(text));
                    // The Kotlin function type expects Unit, so the Java lambda must return its
                    // instance.
                    return kotlin.Unit.INSTANCE;
                });
            }
        }
    }
}
