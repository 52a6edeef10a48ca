/*
 * Maps the four id-tagged views of the phone-entry step into fields and binds nothing itself.
 * ComponentAuthPhoneSmsBinding includes it as phoneInput and does the wiring: it registers phone
 * with countryCodePicker, passes phone typing to the fragment, and sends a click on sendPassword
 * to onSendClicked.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;
import com.google.android.material.button.MaterialButton;
import com.hbb20.CountryCodePicker;

/**
 * Binding of layout component_auth_phone_sms_1.
 */
public class ComponentAuthPhoneSms1Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // There are no included layouts of its own.
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.agreements, 1);
        VIEWS_WITH_IDS.put(R.id.country_code_picker, 2);
        VIEWS_WITH_IDS.put(R.id.phone, 3);
        VIEWS_WITH_IDS.put(R.id.send_password, 4);
    }

    public final FrameLayout agreements;
    public final CountryCodePicker countryCodePicker;
    public final EditText phone;
    public final MaterialButton sendPassword;

    public ComponentAuthPhoneSms1Binding(DataBindingComponent bindingComponent, View root) {
        // Five slots: the root at 0 and the four id-tagged views at 1 to 4, in the order the id
        // table gives them.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentAuthPhoneSms1Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // Each cast assumes the view type at that index; a layout view of another type would fail
        // here with a ClassCastException.
        this.agreements = (FrameLayout) bindings[1];
        this.countryCodePicker = (CountryCodePicker) bindings[2];
        this.phone = (EditText) bindings[3];
        this.sendPassword = (MaterialButton) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentAuthPhoneSms1Binding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_auth_phone_sms_1, root, attachToRoot);
    }

    public static ComponentAuthPhoneSms1Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused.
        return false;
    }

    @Override
    public void invalidateAll() {
        // There is no dirty flag, so this only schedules a pass, and that pass does nothing.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so the parent's pending check reflects only its own fragment.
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
