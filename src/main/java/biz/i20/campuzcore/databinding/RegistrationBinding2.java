/*
 * Holds typed references to the ten views of the registration dialog, so calling code can read the
 * email and password fields and wire the two buttons. The public constructor has mapBindings walk
 * the inflated tree into an 11-slot array, and the private constructor casts each slot into its
 * field. The slot numbers come from VIEWS_WITH_IDS, so the map and the casts must change together.
 * No variables or observed fields are declared, so a binding pass changes no view.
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
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of layout component_zalvero_auth_registration_dialog.
 */
public class RegistrationBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // No included layouts, so mapBindings gets null for its include argument.
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Maps each view id to its slot in the bindings array. Slot 0 is the root, so numbering
        // starts at 1; for example, R.id.email goes to slot 4 and ends up in the email field.
        VIEWS_WITH_IDS.put(R.id.bg, 1);
        VIEWS_WITH_IDS.put(R.id.cancel_btn, 2);
        VIEWS_WITH_IDS.put(R.id.description, 3);
        VIEWS_WITH_IDS.put(R.id.email, 4);
        VIEWS_WITH_IDS.put(R.id.email_layout, 5);
        VIEWS_WITH_IDS.put(R.id.enter_btn, 6);
        VIEWS_WITH_IDS.put(R.id.password, 7);
        VIEWS_WITH_IDS.put(R.id.password_layout, 8);
        VIEWS_WITH_IDS.put(R.id.repeat_password, 9);
        VIEWS_WITH_IDS.put(R.id.repeat_password_layout, 10);
    }

    public final View bg;
    public final MaterialButton cancelBtn;
    public final TextView description;
    public final TextInputEditText email;
    public final TextInputLayout emailLayout;
    public final MaterialButton enterBtn;
    public final TextInputEditText password;
    public final TextInputLayout passwordLayout;
    public final TextInputEditText repeatPassword;
    public final TextInputLayout repeatPasswordLayout;

    public RegistrationBinding2(DataBindingComponent bindingComponent, View root) {
        // 11 is the array size: the root plus the ten ids above. A new id needs its own slot here
        // and a higher count.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, INCLUDES, VIEWS_WITH_IDS));
    }

    private RegistrationBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observed fields, which is why onFieldChange
        // never has work to do.
        super(bindingComponent, root, 0);
        this.bg = (View) bindings[1];
        this.cancelBtn = (MaterialButton) bindings[2];
        this.description = (TextView) bindings[3];
        this.email = (TextInputEditText) bindings[4];
        this.emailLayout = (TextInputLayout) bindings[5];
        this.enterBtn = (MaterialButton) bindings[6];
        this.password = (TextInputEditText) bindings[7];
        this.passwordLayout = (TextInputLayout) bindings[8];
        this.repeatPassword = (TextInputEditText) bindings[9];
        this.repeatPasswordLayout = (TextInputLayout) bindings[10];
        // Tags the root with this binding so DataBindingUtil.getBinding on the root view finds it.
        setRootTag(root);
        invalidateAll();
    }

    public static RegistrationBinding2 inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The generic return is cast to this type, so the class built for this layout must be this
        // one or a subclass, or a ClassCastException follows.
        return DataBindingUtil.inflate(inflater, R.layout.component_zalvero_auth_registration_dialog, root, attachToRoot);
    }

    public static RegistrationBinding2 inflate(LayoutInflater inflater) {
        // With no parent and no attach, the root comes back detached, and the caller must add it
        // somewhere itself.
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // Only schedules a pass; there are no dirty flags to set.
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
    }
}
