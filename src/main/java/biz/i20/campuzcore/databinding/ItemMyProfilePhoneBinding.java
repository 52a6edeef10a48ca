/*
 * Binds layout item_my_profile_phone, a country code picker and a phone number EditText, to a
 * phone field item. setVariable stores the item and schedules a pass. For a non-null item that
 * differs from the last one wired, executeBindings sets the number field's hint from the item's
 * title and passes the item's full phone text to the picker. Values flow only from item to views
 * here; no listener writes edits back.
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
import biz.i20.campuzcore.R;
import com.hbb20.CountryCodePicker;

/**
 * Binding of layout item_my_profile_phone.
 */
public class ItemMyProfilePhoneBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.ccp, 1);
        // Slots 1 and 2 match the casts in the private constructor, and swapping either side would
        // throw ClassCastException.
        VIEWS_WITH_IDS.put(R.id.phone_number, 2);
    }

    public final CountryCodePicker ccp;
    public final EditText phoneNumber;

    public ItemMyProfilePhoneBinding(DataBindingComponent bindingComponent, View root) {
        // Size 3 covers the root slot plus the picker and the number field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, INCLUDES, VIEWS_WITH_IDS));
    }

    private ItemMyProfilePhoneBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.ccp = (CountryCodePicker) bindings[1];
        this.phoneNumber = (EditText) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public static ItemMyProfilePhoneBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.item_my_profile_phone, root, attachToRoot);
    }

    public static ItemMyProfilePhoneBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (biz.i20.campuzcore.BR.item == variableId) {
            // Null is stored but never wired. A value of another type fails at the cast.
            item = (biz.i20.campuzcore.profile.edit.PhoneFieldItem) variable;
            requestRebind();
            return true;
        }
        return false;
    }

    @Nullable
    private biz.i20.campuzcore.profile.edit.PhoneFieldItem item;
    @Nullable
    private biz.i20.campuzcore.profile.edit.PhoneFieldItem wired;

    @Override
    public void invalidateAll() {
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while a newly set item has not been wired yet.
        return item != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expressions: the field's title as the number's hint, the item's number in the picker and its field.
     */
    @Override
    protected void executeBindings() {
        // Rebinding the same item does nothing. With zero observed fields, later changes to its
        // phone text reach the picker only when a different item is set.
        if (item != null && item != wired) {
            // Recorded first so that the comparison above skips this item on any later pass.
            wired = item;
            phoneNumber.setHint(item.getTitle());
            // The phone text is read once for each wiring, and the picker receives the whole
            // number as one string.
            ccp.setFullNumber(item.getPhoneText().get());
        }
    }
}
