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

/**
 * Binding of layout component_user_profile.
 */
public class ComponentUserProfileBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.avatar, 1);
        VIEWS_WITH_IDS.put(R.id.name_text, 2);
        VIEWS_WITH_IDS.put(R.id.option_accesses, 3);
        VIEWS_WITH_IDS.put(R.id.option_guide, 4);
    }

    public final ImageView avatar;
    public final TextView nameText;
    public final View optionAccesses;
    public final View optionGuide;
    @Nullable
    protected Object component;

    public ComponentUserProfileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentUserProfileBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.avatar = (ImageView) bindings[1];
        this.nameText = (TextView) bindings[2];
        this.optionAccesses = (View) bindings[3];
        this.optionGuide = (View) bindings[4];
        setRootTag(root);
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
