/*
 * Connects the magic-link sign-in layout to a MagicLinkFragment that is supplied as the fragment
 * variable. Three id-tagged views are mapped into fields. setFragment stores the value and
 * requests a rebind, and executeBindings wires the e-mail field and the login button once for each
 * new fragment. Whether a pass is pending depends on whether the stored fragment differs from the
 * last one wired.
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
import biz.i20.campuzcore.auth.magiclink.MagicLinkFragment;
import kotlin.Unit;
import com.google.android.material.button.MaterialButton;

/**
 * Binding of layout component_auth_magic_link.
 */
public class ComponentAuthMagicLinkBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        // There are no included layouts, so the mapped array holds only the root and the three
        // views listed below.
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.agreements, 1);
        VIEWS_WITH_IDS.put(R.id.info_text, 2);
        VIEWS_WITH_IDS.put(R.id.login_btn, 3);
    }

    public final FrameLayout agreements;
    public final TextView infoText;
    public final MaterialButton loginBtn;
    @Nullable
    protected Object fragment;

    public ComponentAuthMagicLinkBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: the root at 0, and agreements, infoText and loginBtn at 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentAuthMagicLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.agreements = (FrameLayout) bindings[1];
        this.infoText = (TextView) bindings[2];
        this.loginBtn = (MaterialButton) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentAuthMagicLinkBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_auth_magic_link, root, attachToRoot);
    }

    public static ComponentAuthMagicLinkBinding inflate(LayoutInflater inflater) {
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
        // True from setFragment(f) until the pass that wires f; it returns to false once wired
        // equals the stored fragment.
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
        // The layout's expressions: the e-mail field feeds the presenter, the button asks for the link.
        if (fragment instanceof MagicLinkFragment && fragment != wired) {
            MagicLinkFragment magicLink = (MagicLinkFragment) fragment;
            wired = magicLink;
            // The e-mail field is not in the id table, so it has no field and is found under the
            // root each time a new fragment is wired.
            TextView email = getRoot().findViewById(R.id.email);
            // The old watcher is removed so that text reaches only the current fragment's
            // presenter.
            email.removeTextChangedListener(emailWatcher);
            emailWatcher = androidx.core.widget.TextViewKt.doAfterTextChanged(email,
                text -> { magicLink.presenter.setEmail(text); return Unit.INSTANCE; });
            // A click goes to submitIfAgreed on the fragment rather than to the presenter.
            loginBtn.setOnClickListener(v -> magicLink.submitIfAgreed());
        }
    }

    /**
     * The last fragment wired; it keeps repeated passes with the same fragment from adding
     * listeners again.
     */
    @Nullable
    private MagicLinkFragment wired;
    /**
     * Kept so the next wiring can remove it from the e-mail field.
     */
    @Nullable
    private TextWatcher emailWatcher;
}
