/*
 * Binds an auth screen made of a logo and three included copies of one field layout, exposed as
 * email, fio and phone. The include table tells mapBindings that the root holds three includes of
 * partial_synergy_auth_field, bound into slots 2, 3 and 4. The constructor casts those slots and
 * registers each as a contained child. This binding has no pending state of its own: it reports
 * what its children report, and each rebind runs the children's pending bindings in a fixed order.
 * The component and loginEnabled variables are only stored and read back through getters.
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
 * Binding of layout component_synergy_auth.
 */
public class SynergyAuthBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Five slots: the root, the logo and the three included field bindings.
        INCLUDES = new ViewDataBinding.IncludedLayouts(5);
        // Included under slot 0; the three arrays are parallel, so the n-th layout name, slot and
        // layout id describe one include.
        INCLUDES.setIncludes(0,
            new String[] {"partial_synergy_auth_field", "partial_synergy_auth_field", "partial_synergy_auth_field"},
            new int[] {2, 3, 4},
            new int[] {R.layout.partial_synergy_auth_field, R.layout.partial_synergy_auth_field, R.layout.partial_synergy_auth_field});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.logo, 1);
    }

    public final ImageView logo;
    public final PartialSynergyAuthFieldBinding email;
    public final PartialSynergyAuthFieldBinding fio;
    public final PartialSynergyAuthFieldBinding phone;
    @Nullable
    protected Object component;
    @Nullable
    protected Boolean loginEnabled;

    public SynergyAuthBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private SynergyAuthBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.logo = (ImageView) bindings[1];
        this.email = (PartialSynergyAuthFieldBinding) bindings[2];
        // Making each include a contained binding ties it to this one as its parent, so rebind
        // requests from the child go through this binding.
        setContainedBinding(this.email);
        this.fio = (PartialSynergyAuthFieldBinding) bindings[3];
        setContainedBinding(this.fio);
        this.phone = (PartialSynergyAuthFieldBinding) bindings[4];
        setContainedBinding(this.phone);
        setRootTag(root);
        invalidateAll();
    }

    public static SynergyAuthBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_synergy_auth, root, attachToRoot);
    }

    public static SynergyAuthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public void setComponent(@Nullable Object component) {
        this.component = component;
    }

    @Nullable
    public Object getComponent() {
        return component;
    }

    public void setLoginEnabled(@Nullable Boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
    }

    @Nullable
    public Boolean getLoginEnabled() {
        return loginEnabled;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Variables are matched by generated BR id; component accepts any object, while a
        // non-Boolean loginEnabled fails with ClassCastException at the cast.
        if (BR.component == variableId) {
            setComponent((Object) variable);
            return true;
        }
        if (BR.loginEnabled == variableId) {
            setLoginEnabled((Boolean) variable);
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
        // Short-circuits: once email reports pending, fio and phone are not asked.
        return email.hasPendingBindings() || fio.hasPendingBindings() || phone.hasPendingBindings();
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
        // Runs email, then fio, then phone; each call executes that child's pending bindings now
        // rather than on a later frame.
        executeBindingsOn(email);
        executeBindingsOn(fio);
        executeBindingsOn(phone);
    }
}
