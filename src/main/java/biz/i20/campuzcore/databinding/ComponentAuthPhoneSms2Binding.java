/*
 * Maps the three id-tagged views of the code-entry step into fields and binds nothing itself.
 * ComponentAuthPhoneSmsBinding includes it as smsInput and wires it: typing in code goes to the
 * fragment's onCodeChanged, btnLogin goes to the presenter's verifyCode, and btnSendAgain goes to
 * resendCode.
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
import com.google.android.material.button.MaterialButton;

/**
 * Binding of layout component_auth_phone_sms_2.
 */
public class ComponentAuthPhoneSms2Binding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.btn_login, 1);
        VIEWS_WITH_IDS.put(R.id.btn_send_again, 2);
        VIEWS_WITH_IDS.put(R.id.code, 3);
    }

    public final MaterialButton btnLogin;
    public final MaterialButton btnSendAgain;
    public final EditText code;

    public ComponentAuthPhoneSms2Binding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0, btnLogin at 1, btnSendAgain at 2 and code at 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentAuthPhoneSms2Binding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // The casts follow the indices of the id table; a view of another type at one of them
        // throws a ClassCastException.
        this.btnLogin = (MaterialButton) bindings[1];
        this.btnSendAgain = (MaterialButton) bindings[2];
        this.code = (EditText) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentAuthPhoneSms2Binding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_auth_phone_sms_2, root, attachToRoot);
    }

    public static ComponentAuthPhoneSms2Binding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Every variable id is refused.
        return false;
    }

    @Override
    public void invalidateAll() {
        // This only schedules a pass; there is no flag to set and nothing to bind.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Always false, so this part never holds up the parent's pending check.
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
