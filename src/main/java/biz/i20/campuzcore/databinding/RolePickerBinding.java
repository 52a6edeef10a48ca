/*
 * Gives the role picker typed access to its confirm button and divider, and to two child bindings
 * built from included layouts: an all-roles controller and a multiple-choice list. mapBindings
 * fills a five-slot array in which slots 3 and 4 hold the bindings of the included layouts. The
 * constructor links each child as contained, so a binding pass here also runs theirs. No variables
 * of its own are declared.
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
import biz.i20.campuzcore.R;
import com.google.android.material.button.MaterialButton;

/**
 * Binding of layout view_role_picker.
 */
public class RolePickerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // The 5 matches the bindings array size. setIncludes on slot 0 places both includes
        // directly under the root, with layout names, target slots 3 and 4, and layout ids given
        // in matching order.
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        INCLUDES.setIncludes(0,
            new String[] {"view_role_picker_all_roles_controller", "saas_multiple_choice"},
            new int[] {3, 4},
            new int[] {R.layout.view_role_picker_all_roles_controller, R.layout.saas_multiple_choice});
        VIEWS_WITH_IDS = new SparseIntArray();
        // Plain views take slots 1 and 2, after the root at 0 and before the included bindings at
        // 3 and 4.
        VIEWS_WITH_IDS.put(R.id.btn_confirm, 1);
        VIEWS_WITH_IDS.put(R.id.divider, 2);
    }

    public final MaterialButton btnConfirm;
    public final View divider;
    public final CheckboxBinding allRolesController;
    public final SaasMultipleChoiceBinding choices;

    public RolePickerBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private RolePickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.btnConfirm = (MaterialButton) bindings[1];
        this.divider = (View) bindings[2];
        // Slot 3 holds the binding built for the view_role_picker_all_roles_controller include,
        // cast here to CheckboxBinding.
        this.allRolesController = (CheckboxBinding) bindings[3];
        // Marks the child as contained, so its rebind requests route through this binding and its
        // pass runs from executeBindings below.
        setContainedBinding(this.allRolesController);
        this.choices = (SaasMultipleChoiceBinding) bindings[4];
        setContainedBinding(this.choices);
        setRootTag(root);
        // Schedules the first pass, which is where the two children first get bound.
        invalidateAll();
    }

    public static RolePickerBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.view_role_picker, root, attachToRoot);
    }

    public static RolePickerBinding inflate(LayoutInflater inflater) {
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
        // Runs each child's binding pass, the controller before the choices; nothing of this
        // binding's own is bound.
        executeBindingsOn(allRolesController);
        executeBindingsOn(choices);
    }
}
