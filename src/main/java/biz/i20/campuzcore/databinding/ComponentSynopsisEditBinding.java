/*
 * Connects the description field and save button of a synopsis editor to a SynopsisEditFragment
 * set as its component. setComponent stores the object and asks for a rebind. executeBindings then
 * wires the views once for each new fragment. The private wired field lets hasPendingBindings and
 * executeBindings tell a new fragment from one already wired.
 */
package biz.i20.campuzcore.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.hashtag.SynopsisEditFragment;
import kotlin.Unit;

/**
 * Binding of layout component_synopsis_edit.
 */
public class ComponentSynopsisEditBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.description, 1);
        VIEWS_WITH_IDS.put(R.id.save, 2);
    }

    public final EditText description;
    public final Button save;
    @Nullable
    protected Object component;

    public ComponentSynopsisEditBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings fills a three-slot array: slot 0 is the root, and slots 1 and 2 come from
        // the ids in VIEWS_WITH_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentSynopsisEditBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.description = (EditText) bindings[1];
        this.save = (Button) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentSynopsisEditBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_synopsis_edit, root, attachToRoot);
    }

    public void setComponent(@Nullable Object component) {
        this.component = component;
        requestRebind();
    }

    @Nullable
    public Object getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            setComponent((Object) variable);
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
        // True while the set component differs from the fragment last wired, so a newly set
        // fragment counts as pending until executeBindings has handled it.
        return component != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expressions: the field shows and feeds the component's description, the button saves it.
     */
    @Override
    protected void executeBindings() {
        if (component instanceof SynopsisEditFragment && component != wired) {
            SynopsisEditFragment edit = (SynopsisEditFragment) component;
            wired = edit;
            // The old watcher comes off before setText, or the new text would be written into the
            // previous fragment's description.
            if (watcher != null) {
                description.removeTextChangedListener(watcher);
            }
            description.setText(edit.getDescription().get());
            // The new watcher is added only after the text is set, so the initial text is not
            // echoed back; each later edit stores the field's text in the fragment's description.
            watcher = androidx.core.widget.TextViewKt.doAfterTextChanged(description,
                text -> { edit.getDescription().set(String.valueOf(text)); return Unit.INSTANCE; });
            save.setOnClickListener(v -> edit.saveSynopsis());
        }
    }

    /**
     * Fragment whose listeners are on the views; a rebind for the same fragment leaves the text
     * and listeners as they are.
     */
    @Nullable
    private SynopsisEditFragment wired;

    /**
     * Kept so it can be removed when another fragment is wired, leaving at most one watcher on the
     * field.
     */
    @Nullable
    private TextWatcher watcher;
}
