/*
 * Binds the profile info section layout and exposes a gap label, a section list, wrapper frames
 * for assistants, user points and media, and two field lists. Views can arrive in two ways. The
 * public constructor maps seven ids into an eight-slot array, and the private constructor passes
 * the cast slots to a protected constructor. The protected constructor only assigns fields, which
 * lets a subclass pass in views it located on its own. setVariable rejects every id and
 * executeBindings writes nothing, so the holder fills the views.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.account.sections.ProfileInfoComponent;

/**
 * Binding of layout component_profile_new_info. NestedSectionsBinding hands its views in through
 * the protected constructor.
 */
public class ComponentProfileNewInfoBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.gap, 1);
        VIEWS_WITH_IDS.put(R.id.sections, 2);
        VIEWS_WITH_IDS.put(R.id.assistants_wrapper, 3);
        VIEWS_WITH_IDS.put(R.id.user_points_wrapper, 4);
        VIEWS_WITH_IDS.put(R.id.field_list_1, 5);
        VIEWS_WITH_IDS.put(R.id.media_section, 6);
        VIEWS_WITH_IDS.put(R.id.field_list_2, 7);
    }

    public final FrameLayout assistantsWrapper;
    public final LinearLayout fieldList1;
    public final LinearLayout fieldList2;
    public final TextView gap;
    public final FrameLayout mediaSection;
    public final LinearLayout sections;
    public final FrameLayout userPointsWrapper;
    @Nullable
    protected ProfileInfoComponent sectionData;

    public ComponentProfileNewInfoBinding(DataBindingComponent bindingComponent, View root) {
        // Eight slots hold indices 0 to 7 for the seven mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentProfileNewInfoBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the protected constructor's parameter order, not slot order. For
        // example, slot 3 goes to assistantsWrapper first, slot 1 goes to gap, and slot 2 goes to
        // sections.
        this(bindingComponent, root, 0,
            (FrameLayout) bindings[3],
            (LinearLayout) bindings[5],
            (LinearLayout) bindings[7],
            (TextView) bindings[1],
            (FrameLayout) bindings[6],
            (LinearLayout) bindings[2],
            (FrameLayout) bindings[4]);
        // Root tagging and the first rebind request happen here rather than in the protected
        // constructor. A subclass that calls the protected constructor directly skips both.
        setRootTag(root);
        invalidateAll();
    }

    protected ComponentProfileNewInfoBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
            FrameLayout assistantsWrapper, LinearLayout fieldList1, LinearLayout fieldList2, TextView gap,
            FrameLayout mediaSection, LinearLayout sections, FrameLayout userPointsWrapper) {
        // localFieldCount goes straight to ViewDataBinding. The mapping path passes 0 because no
        // observable fields are tracked.
        super(bindingComponent, root, localFieldCount);
        // Fields are assigned exactly as passed, with no null checks, so a subclass that passes
        // null leaves that field null.
        this.assistantsWrapper = assistantsWrapper;
        this.fieldList1 = fieldList1;
        this.fieldList2 = fieldList2;
        this.gap = gap;
        this.mediaSection = mediaSection;
        this.sections = sections;
        this.userPointsWrapper = userPointsWrapper;
    }

    public static ComponentProfileNewInfoBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_profile_new_info, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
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
     * The views are set by the code that holds the binding.
     */
    @Override
    protected void executeBindings() {
    }
}
