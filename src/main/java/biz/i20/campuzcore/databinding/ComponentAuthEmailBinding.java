/*
 * Connects the e-mail sign-in layout to an EmailAuthFragment that is supplied as the view
 * variable. The constructor maps seven id-tagged views and the included register part into fields.
 * setView stores the value and requests a rebind. Each pass of executeBindings attaches text
 * watchers and click listeners once for each new fragment, then runs the included binding. No
 * dirty flag is kept: whether a pass is pending follows from comparing the stored view with the
 * last fragment wired.
 */
package biz.i20.campuzcore.databinding;

import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.auth.email.EmailAuthFragment;
import kotlin.Unit;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of layout component_auth_email.
 */
public class ComponentAuthEmailBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // Nine slots: the root at 0, the seven id-tagged views at 1 to 7, and the included layout
        // at 8.
        INCLUDES = new ViewDataBinding.IncludedLayouts(9);
        // The include sits under the root (index 0), and its binding lands in slot 8, which the
        // constructor casts to ComponentAuthNgRegisterPartBinding.
        INCLUDES.setIncludes(0,
            new String[] {"component_auth_ng_register_part"},
            new int[] {8},
            new int[] {R.layout.component_auth_ng_register_part});
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.agreements, 1);
        VIEWS_WITH_IDS.put(R.id.email, 2);
        VIEWS_WITH_IDS.put(R.id.email_layout, 3);
        VIEWS_WITH_IDS.put(R.id.feedback_text, 4);
        VIEWS_WITH_IDS.put(R.id.login_btn, 5);
        VIEWS_WITH_IDS.put(R.id.password, 6);
        VIEWS_WITH_IDS.put(R.id.password_layout, 7);
    }

    public final FrameLayout agreements;
    public final TextInputEditText email;
    public final TextInputLayout emailLayout;
    public final TextView feedbackText;
    public final MaterialButton loginBtn;
    public final TextInputEditText password;
    public final TextInputLayout passwordLayout;
    public final ComponentAuthNgRegisterPartBinding layoutRegister;
    @Nullable
    protected Object view;

    public ComponentAuthEmailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentAuthEmailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.agreements = (FrameLayout) bindings[1];
        this.email = (TextInputEditText) bindings[2];
        this.emailLayout = (TextInputLayout) bindings[3];
        this.feedbackText = (TextView) bindings[4];
        this.loginBtn = (MaterialButton) bindings[5];
        this.password = (TextInputEditText) bindings[6];
        this.passwordLayout = (TextInputLayout) bindings[7];
        this.layoutRegister = (ComponentAuthNgRegisterPartBinding) bindings[8];
        // Makes this binding the parent of the included one.
        setContainedBinding(this.layoutRegister);
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentAuthEmailBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_auth_email, root, attachToRoot);
    }

    public static ComponentAuthEmailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public void setView(@Nullable Object view) {
        this.view = view;
        requestRebind();
    }

    @Nullable
    public Object getView() {
        return view;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.view == variableId) {
            setView((Object) variable);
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
        // Pending while the stored view is not the fragment last wired, for example right after
        // setView(f) while wired is still null; the included part's own check always returns
        // false.
        return view != wired || layoutRegister.hasPendingBindings();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Nullable
    private EmailAuthFragment wired;
    @Nullable
    private TextWatcher emailWatcher;
    @Nullable
    private TextWatcher passwordWatcher;

    /**
     * The layout's expressions: the fields feed the fragment's presenter, the buttons sign in and register.
     */
    @Override
    protected void executeBindings() {
        if (view instanceof EmailAuthFragment && view != wired) {
            EmailAuthFragment fragment = (EmailAuthFragment) view;
            wired = fragment;
            // Earlier watchers are removed first, so that after a fragment swap, typing feeds only
            // the new fragment's presenter.
            email.removeTextChangedListener(emailWatcher);
            password.removeTextChangedListener(passwordWatcher);
            // doAfterTextChanged adds the watcher and returns it, and it is kept for the next
            // removal; the lambda returns Unit.INSTANCE because the Kotlin callback expects Unit.
            emailWatcher = androidx.core.widget.TextViewKt.doAfterTextChanged(email, text -> { fragment.presenter.setLogin(text); return Unit.INSTANCE; });
            passwordWatcher = androidx.core.widget.TextViewKt.doAfterTextChanged(password, text -> { fragment.presenter.setPassword(text); return Unit.INSTANCE; });
            loginBtn.setOnClickListener(v -> fragment.onLoginClick());
            // The register button has no field here, so it is looked up by id inside the included
            // layout's root.
            layoutRegister.getRoot().findViewById(R.id.register).setOnClickListener(v -> fragment.startRegistration());
        }
        // This sits outside the if, so the included binding runs on every pass, whether or not a
        // new fragment was wired.
        executeBindingsOn(layoutRegister);
    }
}
