/*
 * Wraps a contest registration form: four text-input layouts for comment, email, full name and
 * phone, plus a terms text view. A ContestRegistrationComponent can be set directly or through
 * setVariable and is stored for getComponent. The binding writes no view and attaches no listener,
 * so the code holding it works with the fields and the component directly.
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
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.feature.core.component.contest.registration.ContestRegistrationComponent;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of layout component_contest_registration; the mapper builds it as ComponentContestRegistrationBinding.
 */
public class RegistrationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.comment, 1);
        VIEWS_WITH_IDS.put(R.id.email, 2);
        VIEWS_WITH_IDS.put(R.id.full_name, 3);
        VIEWS_WITH_IDS.put(R.id.phone, 4);
        // Slot numbers for mapBindings: the root at 0 and the five ids at 1 to 5.
        VIEWS_WITH_IDS.put(R.id.terms, 5);
    }

    public final TextInputLayout comment;
    public final TextInputLayout email;
    public final TextInputLayout fullName;
    public final TextInputLayout phone;
    public final TextView terms;
    @Nullable
    protected ContestRegistrationComponent component;

    public RegistrationBinding(DataBindingComponent bindingComponent, View root) {
        // Six slots: the root plus five id-bearing views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private RegistrationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.comment = (TextInputLayout) bindings[1];
        this.email = (TextInputLayout) bindings[2];
        this.fullName = (TextInputLayout) bindings[3];
        this.phone = (TextInputLayout) bindings[4];
        this.terms = (TextView) bindings[5];
        setRootTag(root);
        // Called once every field is assigned; it schedules a rebind that finds nothing to bind.
        invalidateAll();
    }

    public static RegistrationBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_contest_registration, root, attachToRoot);
    }

    public void setComponent(@Nullable ContestRegistrationComponent component) {
        // Stores the component without requesting a rebind; no binding pass reads it.
        this.component = component;
    }

    @Nullable
    public ContestRegistrationComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only the component id is accepted; other ids return false.
        if (BR.component == variableId) {
            // The cast comes before storing, so a value of another type throws ClassCastException
            // and the stored component stays as it was.
            setComponent((ContestRegistrationComponent) variable);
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
        // Reports no pending work, since no data feeds any view.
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
