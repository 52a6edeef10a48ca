/*
 * Wraps the user profile layout by looking up the avatar, name text and four option rows by id,
 * and holds one component variable. Setting the component, directly or through setVariable, queues
 * a rebind. executeBindings then records the object it handled in wired and attaches click
 * listeners that forward to a UserProfileComponent. hasPendingBindings compares component with
 * wired to tell whether a rebind is still owed.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.component.UserProfileComponent;

/**
 * Binding of layout component_user_profile.
 */
public class ComponentUserProfileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Each id gets a fixed slot in the array mapBindings returns, and the constructor reads
        // slots 1 to 6 by these same numbers, so changing one side alone casts the wrong view.
        VIEWS_WITH_IDS.put(R.id.avatar, 1);
        VIEWS_WITH_IDS.put(R.id.name_text, 2);
        VIEWS_WITH_IDS.put(R.id.option_accesses, 3);
        VIEWS_WITH_IDS.put(R.id.option_guide, 4);
        VIEWS_WITH_IDS.put(R.id.option_support, 5);
        VIEWS_WITH_IDS.put(R.id.option_logout, 6);
    }

    public final ImageView avatar;
    public final TextView nameText;
    public final View optionAccesses;
    public final View optionGuide;
    public final View optionSupport;
    public final View optionLogout;
    @Nullable
    protected Object component;

    public ComponentUserProfileBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots cover the highest index used, 6, plus slot 0, which this class never reads.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentUserProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.avatar = (ImageView) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.optionAccesses = (View) bindings[3];
        this.optionGuide = (View) bindings[4];
        this.optionSupport = (View) bindings[5];
        this.optionLogout = (View) bindings[6];
        setRootTag(root);
        // Right after construction, component and wired are both null, so hasPendingBindings
        // reports false even though a rebind has been requested.
        invalidateAll();
    }

    public static ComponentUserProfileBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_user_profile, root, attachToRoot);
    }

    public static ComponentUserProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public void setComponent(@Nullable Object component) {
        this.component = component;
        requestRebind();
    }

    @Nullable
    public Object getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            setComponent((Object) variable);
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
        // This is a reference comparison. It is true from a setComponent call until
        // executeBindings copies that same object into wired, and setting the identical object
        // again leaves it false.
        return component != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The avatar, name and rows' visibility are set by the component; each row calls its method.
     */
    @Override
    protected void executeBindings() {
        Object current = component;
        // Recorded before the type check, so a null or other object also counts as bound and
        // hasPendingBindings turns false, although no listener is set for it.
        wired = current;
        if (!(current instanceof UserProfileComponent)) return;
        UserProfileComponent profile = (UserProfileComponent) current;
        // The lambdas capture the local profile, so the rows keep calling the component seen at
        // this rebind until the next rebind runs.
        optionAccesses.setOnClickListener(v -> profile.openSettings());
        optionGuide.setOnClickListener(v -> profile.openGuide());
        optionSupport.setOnClickListener(v -> profile.sendSupportEmail());
        optionLogout.setOnClickListener(v -> profile.logout());
    }

    @Nullable
    private Object wired;
}
