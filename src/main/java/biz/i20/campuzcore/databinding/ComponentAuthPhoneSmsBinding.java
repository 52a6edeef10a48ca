/*
 * Drives the two-step phone sign-in from a PhoneAuthFragment that is supplied as the fragment
 * variable. The root holds adminContact and two included steps, phone entry and code entry.
 * setFragment stores the value and requests a rebind. The first pass with a new fragment wires the
 * fields and buttons of both steps to the fragment and its presenter, and lets the screen mode
 * decide which step is visible. Every pass then runs both included bindings.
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
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.PhoneAuthFragment;
import biz.i20.campuzcore.ng.engine.component.auth.ng.phone.ScreenMode;

/**
 * Binding of layout component_auth_phone_sms.
 */
public class ComponentAuthPhoneSmsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Four slots: the root at 0, adminContact at 1, and the phone and code steps at 2 and 3.
        INCLUDES = new ViewDataBinding.IncludedLayouts(4);
        // Both includes sit under the root, and their bindings fill slots 2 and 3 in the order of
        // the layout names.
        INCLUDES.setIncludes(0,
            new String[] {"component_auth_phone_sms_1", "component_auth_phone_sms_2"},
            new int[] {2, 3},
            new int[] {R.layout.component_auth_phone_sms_1, R.layout.component_auth_phone_sms_2});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.admin_contact, 1);
    }

    public final TextView adminContact;
    public final ComponentAuthPhoneSms1Binding phoneInput;
    public final ComponentAuthPhoneSms2Binding smsInput;
    @Nullable
    protected Object fragment;

    public ComponentAuthPhoneSmsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentAuthPhoneSmsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.adminContact = (TextView) bindings[1];
        this.phoneInput = (ComponentAuthPhoneSms1Binding) bindings[2];
        // Each included binding is made a child of this one as soon as it is assigned.
        setContainedBinding(this.phoneInput);
        this.smsInput = (ComponentAuthPhoneSms2Binding) bindings[3];
        setContainedBinding(this.smsInput);
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentAuthPhoneSmsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_auth_phone_sms, root, attachToRoot);
    }

    public static ComponentAuthPhoneSmsBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public void setFragment(@Nullable Object fragment) {
        this.fragment = fragment;
        requestRebind();
    }

    @Nullable
    public Object getFragment() {
        return fragment;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.fragment == variableId) {
            setFragment((Object) variable);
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
        // Pending from setFragment(f) until the pass that wires f, after which wired equals
        // fragment.
        return fragment != wired;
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
        // The layout's expressions: the phone and code fields feed the fragment, the buttons send, sign in and
        // send again, and the screen mode shows one step at a time.
        if (fragment instanceof PhoneAuthFragment && fragment != wired) {
            PhoneAuthFragment auth = (PhoneAuthFragment) fragment;
            wired = auth;
            // Ties the phone field to the country code picker before the typing callback is
            // attached.
            phoneInput.countryCodePicker.registerCarrierNumberEditText(phoneInput.phone);
            BindingExpressions.onTyped(phoneInput.phone, auth::onPhoneChanged);
            BindingExpressions.onTyped(smsInput.code, auth::onCodeChanged);
            phoneInput.sendPassword.setOnClickListener(v -> auth.onSendClicked());
            // Sign-in and resend go to the presenter, while sending the first code goes through
            // the fragment's onSendClicked.
            smsInput.btnLogin.setOnClickListener(v -> auth.getPresenter().verifyCode());
            smsInput.btnSendAgain.setOnClickListener(v -> auth.getPresenter().resendCode());
            // The runnable reads the mode each time it runs: ENTER_CODE shows the code step and
            // hides the phone step, INPUT_PHONE does the reverse, and any other mode hides both.
            BindingExpressions.follow(getRoot(), auth.getMode(), () -> {
                phoneInput.getRoot().setVisibility(auth.getMode().get() == ScreenMode.INPUT_PHONE ? View.VISIBLE : View.GONE);
                smsInput.getRoot().setVisibility(auth.getMode().get() == ScreenMode.ENTER_CODE ? View.VISIBLE : View.GONE);
            });
        }
        // These run on every pass, outside the wiring check; both included passes do nothing.
        executeBindingsOn(phoneInput);
        executeBindingsOn(smsInput);
    }

    @Nullable
    private PhoneAuthFragment wired;
}
