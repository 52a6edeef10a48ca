/*
 * Finds the views of one contact row and holds an untyped presenter variable. The row has a
 * comment tail, a smile image, and text views for username, email, phone and note. The presenter
 * is only stored and executeBindings binds nothing, so the row's text and image are set by the
 * code that holds the binding.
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

/**
 * Binding of layout component_user_contacts_list_item.
 */
public class ComponentUserContactsListItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.comment_tail, 1);
        VIEWS_WITH_IDS.put(R.id.component_user_contacts_list_item_email, 2);
        VIEWS_WITH_IDS.put(R.id.component_user_contacts_list_item_note, 3);
        VIEWS_WITH_IDS.put(R.id.component_user_contacts_list_item_phone, 4);
        VIEWS_WITH_IDS.put(R.id.component_user_contacts_list_item_smile, 5);
        VIEWS_WITH_IDS.put(R.id.component_user_contacts_list_item_username, 6);
    }

    public final View commentTail;
    public final TextView componentUserContactsListItemEmail;
    public final TextView componentUserContactsListItemNote;
    public final TextView componentUserContactsListItemPhone;
    public final ImageView componentUserContactsListItemSmile;
    public final TextView componentUserContactsListItemUsername;
    @Nullable
    protected Object presenter;

    public ComponentUserContactsListItemBinding(DataBindingComponent bindingComponent, View root) {
        // Seven slots: 0 is the root, and 1 to 6 are the views keyed in VIEWS_WITH_IDS, assigned
        // below in that order.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentUserContactsListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // commentTail is kept as a plain View, so any view type under that id is accepted.
        this.commentTail = (View) bindings[1];
        this.componentUserContactsListItemEmail = (TextView) bindings[2];
        this.componentUserContactsListItemNote = (TextView) bindings[3];
        this.componentUserContactsListItemPhone = (TextView) bindings[4];
        this.componentUserContactsListItemSmile = (ImageView) bindings[5];
        this.componentUserContactsListItemUsername = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentUserContactsListItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_user_contacts_list_item, root, attachToRoot);
    }

    public static ComponentUserContactsListItemBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the layout attributes on the row's
        // root are ignored, and the caller must add the row to a parent itself.
        return inflate(inflater, null, false);
    }

    public void setPresenter(@Nullable Object presenter) {
        // No rebind follows, since no expression reads the presenter.
        this.presenter = presenter;
    }

    @Nullable
    public Object getPresenter() {
        return presenter;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.presenter == variableId) {
            // Any object is accepted, including null; other variable ids are refused with false.
            setPresenter((Object) variable);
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
        // Always false, as no binding waits on the presenter.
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
