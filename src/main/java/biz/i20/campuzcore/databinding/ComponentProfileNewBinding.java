/*
 * Binds the profile layout: two avatar images, name, company and profession texts, a badge row, an
 * expandable description, a favorite toggle, and a tab strip with a pager. Construction maps
 * thirteen view ids into a fourteen-slot array and casts each slot into a final field, so each
 * field type must fit the view at that id. One variable, component, can be set directly or through
 * setVariable with BR.component. It is only stored, because executeBindings writes nothing and
 * hasPendingBindings always reports false. The code holding the binding reads component back and
 * fills the views itself.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Binding of layout component_profile_new.
 */
public class ComponentProfileNewBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Slots run from 1 to 13 in alphabetical order of id name, and the private constructor
        // reads them in the same order. Index 0 is not read by this constructor.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.avatar, 1);
        VIEWS_WITH_IDS.put(R.id.avatar_old, 2);
        VIEWS_WITH_IDS.put(R.id.badges, 3);
        VIEWS_WITH_IDS.put(R.id.company, 4);
        VIEWS_WITH_IDS.put(R.id.description_wrapper, 5);
        VIEWS_WITH_IDS.put(R.id.expander, 6);
        VIEWS_WITH_IDS.put(R.id.fading, 7);
        VIEWS_WITH_IDS.put(R.id.favorite_btn, 8);
        VIEWS_WITH_IDS.put(R.id.name, 9);
        VIEWS_WITH_IDS.put(R.id.pager, 10);
        VIEWS_WITH_IDS.put(R.id.parts_container, 11);
        VIEWS_WITH_IDS.put(R.id.profession, 12);
        VIEWS_WITH_IDS.put(R.id.tabs, 13);
    }

    public final ImageView avatar;
    public final ImageView avatarOld;
    public final LinearLayout badges;
    public final TextView company;
    public final FrameLayout descriptionWrapper;
    public final CheckBox expander;
    public final View fading;
    public final CheckBox favoriteBtn;
    public final TextView name;
    public final ViewPager pager;
    public final LinearLayout partsContainer;
    public final TextView profession;
    public final TabLayout tabs;
    @Nullable
    protected Object component;

    public ComponentProfileNewBinding(DataBindingComponent bindingComponent, View root) {
        // Fourteen slots cover indices 0 to 13, one more than the largest slot number.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentProfileNewBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.avatar = (ImageView) bindings[1];
        this.avatarOld = (ImageView) bindings[2];
        this.badges = (LinearLayout) bindings[3];
        this.company = (TextView) bindings[4];
        this.descriptionWrapper = (FrameLayout) bindings[5];
        this.expander = (CheckBox) bindings[6];
        // fading is kept as a plain View, so any view type at that id casts without error.
        this.fading = (View) bindings[7];
        this.favoriteBtn = (CheckBox) bindings[8];
        this.name = (TextView) bindings[9];
        this.pager = (ViewPager) bindings[10];
        this.partsContainer = (LinearLayout) bindings[11];
        this.profession = (TextView) bindings[12];
        this.tabs = (TabLayout) bindings[13];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Delegates to DataBindingUtil, which inflates the layout and returns the binding built for
     * its root. attachToRoot decides whether the inflated tree is added to root.
     */
    public static ComponentProfileNewBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_profile_new, root, attachToRoot);
    }

    public static ComponentProfileNewBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and no attaching, so the caller must add getRoot() to a
        // container itself.
        return inflate(inflater, null, false);
    }

    public void setComponent(@Nullable Object component) {
        // Only stores the value. No rebind is requested, so the views change only when the holder
        // updates them.
        this.component = component;
    }

    @Nullable
    public Object getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            // The cast to Object accepts any value, so this branch does not throw on the
            // variable's type.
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
        // Always false, because nothing here is ever marked dirty.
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
