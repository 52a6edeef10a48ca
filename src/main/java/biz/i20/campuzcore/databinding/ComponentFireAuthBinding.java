/*
 * Binds the component_fire_auth sign-in layout. The email and password fields are exposed for the
 * holder to read. Two variables, component and loginEnabled, each schedule a rebind when set. On
 * every pass, the login button is looked up from the root and enabled only when loginEnabled is
 * TRUE. When component is a LoginComponent not yet wired, the pass also points the login button
 * and the website view at its submitLogin and openWebsite. The wired field keeps the click
 * listeners from being set again for the same component. hasPendingBindings always reports true.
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
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.component.LoginComponent;

/**
 * Binding of layout component_fire_auth.
 */
public class ComponentFireAuthBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // email fills slot 1 and password slot 2, after the root in slot 0, for the 3 slots
        // mapBindings is asked for.
        VIEWS_WITH_IDS.put(R.id.email, 1);
        VIEWS_WITH_IDS.put(R.id.password, 2);
    }

    public final EditText email;
    public final EditText password;
    @Nullable
    protected Object component;
    @Nullable
    protected Boolean loginEnabled;

    public ComponentFireAuthBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentFireAuthBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.email = (EditText) bindings[1];
        this.password = (EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentFireAuthBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_fire_auth, root, attachToRoot);
    }

    /**
     * Inflates with no parent and without attaching, leaving the caller to add the root to a
     * container.
     */
    public static ComponentFireAuthBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public void setComponent(@Nullable Object component) {
        this.component = component;
        // The rebind lets the next pass attach the click listeners when the value is a
        // LoginComponent.
        requestRebind();
    }

    @Nullable
    public Object getComponent() {
        return component;
    }

    public void setLoginEnabled(@Nullable Boolean loginEnabled) {
        this.loginEnabled = loginEnabled;
        // The rebind makes the next pass apply the new value to the login button's enabled state.
        requestRebind();
    }

    @Nullable
    public Boolean getLoginEnabled() {
        return loginEnabled;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            // Any object is accepted here; a value that is not a LoginComponent is stored but
            // never wired.
            setComponent((Object) variable);
            return true;
        }
        if (BR.loginEnabled == variableId) {
            // The cast throws ClassCastException if a non-Boolean value is passed for this id.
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
        // Always true, so a pass is reported as outstanding even right after one has run.
        return true;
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
        // The layout's expressions: the sign-in button follows loginEnabled and signs in, the link opens the portal.
        View root = getRoot();
        // Boolean.TRUE.equals treats null like false. Example: loginEnabled null or FALSE disables
        // the button, and only TRUE enables it.
        root.findViewById(R.id.login_btn).setEnabled(Boolean.TRUE.equals(loginEnabled));
        // The wired check attaches the listeners once per distinct LoginComponent. A new one
        // replaces the earlier listeners, since setOnClickListener keeps one listener per view.
        if (component instanceof LoginComponent && component != wired) {
            LoginComponent login = (LoginComponent) component;
            wired = login;
            root.findViewById(R.id.login_btn).setOnClickListener(v -> login.submitLogin());
            root.findViewById(R.id.website).setOnClickListener(v -> login.openWebsite());
        }
    }

    /**
     * The LoginComponent whose methods the two click listeners currently call.
     */
    @Nullable
    private LoginComponent wired;
}
