/*
 * Binds the addressee container layout: add and clear buttons, a LinearLayout wrapper and a
 * divider, all found by id for the holder to drive. An AddresseePresenter can be stored through
 * setPresenter or the presenter variable, but storing it schedules no rebind and no binding step
 * reads it. hasPendingBindings always returns false, so bind passes do nothing. AskQuestionBinding
 * builds one of these over its addressee_container view.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.askquestion.AddresseePresenter;

/**
 * Binding of layout addressee_container.
 */
public class AddresseeContainerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.add_adressee_btn, 1);
        VIEWS_WITH_IDS.put(R.id.addressee_wrapper, 2);
        VIEWS_WITH_IDS.put(R.id.clear_btn, 3);
        VIEWS_WITH_IDS.put(R.id.divider, 4);
    }

    public final Button addAdresseeBtn;
    public final LinearLayout addresseeWrapper;
    public final Button clearBtn;
    public final View divider;
    @Nullable
    protected AddresseePresenter presenter;

    public AddresseeContainerBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots, 0 to 4; slots 1 to 4 carry the views named in VIEWS_WITH_IDS.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private AddresseeContainerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.addAdresseeBtn = (Button) bindings[1];
        this.addresseeWrapper = (LinearLayout) bindings[2];
        this.clearBtn = (Button) bindings[3];
        // Held as a plain View, so any view type under the divider id fits the cast.
        this.divider = (View) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static AddresseeContainerBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.addressee_container, root, attachToRoot);
    }

    public void setPresenter(@Nullable AddresseePresenter presenter) {
        // Only stores the presenter; the holder reads it back through getPresenter.
        this.presenter = presenter;
    }

    @Nullable
    public AddresseePresenter getPresenter() {
        return presenter;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            // The cast throws ClassCastException when the value is not an AddresseePresenter; null
            // passes.
            setPresenter((AddresseePresenter) variable);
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
        // Because this is always false, a parent that delegates to it, such as AskQuestionBinding,
        // never sees pending work from it.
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
