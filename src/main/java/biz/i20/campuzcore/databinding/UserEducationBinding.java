/*
 * Binds an education row of the profile editor to one UserEducationItem. The institution and both
 * years are shown from the row and refreshed when its three observables change, and clicks are
 * passed back to the row. Setting the row schedules a pass, and so does an observable change. The
 * pass wires click listeners only when the row object differs from the one last wired, and it
 * rereads all three texts every time.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.R;

/**
 * Binding of layout item_my_profile_user_education.
 */
public class UserEducationBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.institution, 1);
        VIEWS_WITH_IDS.put(R.id.admission_year, 2);
        VIEWS_WITH_IDS.put(R.id.graduation_year, 3);
        VIEWS_WITH_IDS.put(R.id.remove, 4);
    }

    public final android.widget.TextView institution;
    public final android.widget.TextView admissionYear;
    public final android.widget.TextView graduationYear;
    public final android.widget.ImageView remove;


    public UserEducationBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private UserEducationBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Three local field ids, 0 to 2, are reserved for the observables registered in
        // executeBindings.
        super(bindingComponent, root, 3);
        this.institution = (android.widget.TextView) bindings[1];
        this.admissionYear = (android.widget.TextView) bindings[2];
        this.graduationYear = (android.widget.TextView) bindings[3];
        this.remove = (android.widget.ImageView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static UserEducationBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_profile_user_education, root, attachToRoot);
    }

    public static UserEducationBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (biz.i20.campuzcore.BR.item == variableId) {
            item = (biz.i20.campuzcore.profile.edit.UserEducationItem) variable;
            requestRebind();
            return true;
        }
        return false;
    }

    /**
     * Row last passed in through setVariable. It is null until then, and a pass with a null row
     * returns before touching any view.
     */
    @Nullable
    private biz.i20.campuzcore.profile.edit.UserEducationItem item;
    /**
     * Row the click listeners were last wired for. Comparing it with item tells whether the
     * listeners must be set again.
     */
    @Nullable
    private biz.i20.campuzcore.profile.edit.UserEducationItem wired;
    /**
     * Set by invalidateAll and by every observable change. It is cleared only by a pass that has a
     * row.
     */
    private boolean changed;

    @Override
    public void invalidateAll() {
        changed = true;
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Example: right after setVariable gives a new row, item != wired holds, so this returns
        // true even while changed is false.
        return item != wired || changed;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Every registered observable change counts, whatever its id. Returning true asks the
        // library to schedule a pass.
        changed = true;
        return true;
    }

    /**
     * The layout's expressions: the institution and both years shown from the row's observables (shown again when they
     * change); the institution opens its picker, each year its year dialog, the remove icon removes the row.
     */
    @Override
    protected void executeBindings() {
        if (item == null) return;
        changed = false;
        if (item != wired) {
            wired = item;
            // The listeners read wired when clicked, not when set, so they act on the row that is
            // current at click time.
            institution.setOnClickListener(v -> wired.getOnInstitutionClick().invoke(wired));
            admissionYear.setOnClickListener(v -> wired.showAdmissionYearPicker());
            graduationYear.setOnClickListener(v -> wired.showGraduationYearPicker());
            remove.setOnClickListener(v -> wired.getOnRemoveClick().invoke(wired));
        }
        // Registering under the same id replaces any earlier observable with that id. After a row
        // change, the old row's observables stop triggering passes.
        updateRegistration(0, item.getCurrentInstitutionTitleObservable());
        updateRegistration(1, item.getYearOfAdmissionObservable());
        updateRegistration(2, item.getYearOfGraduationObservable());
        institution.setText(item.getCurrentInstitutionTitle());
        admissionYear.setText(item.getYearOfAdmission());
        graduationYear.setText(item.getYearOfGraduation());
    }
}
