/*
 * Holds the views of a voting block: a radio group with dummy, dislike, neutral and like buttons,
 * a comment field and a vote button. Each is located by id once, when the layout is inflated, and
 * exposed as a public final field. No variable is accepted.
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
 * Binding of layout component_user_point_add.
 */
public class UserPointAddBinding extends ViewDataBinding {

    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        VIEWS_WITH_IDS = new SparseIntArray();
        // Slots 1 to 7 follow the order of the fields. With slot 0 left for the root, mapBindings
        // is asked for 8 slots.
        VIEWS_WITH_IDS.put(R.id.component_user_point_add_buttons_group, 1);
        VIEWS_WITH_IDS.put(R.id.component_user_point_add_button_dummy, 2);
        VIEWS_WITH_IDS.put(R.id.component_user_point_add_button_dislike, 3);
        VIEWS_WITH_IDS.put(R.id.component_user_point_add_button_neutral, 4);
        VIEWS_WITH_IDS.put(R.id.component_user_point_add_button_like, 5);
        VIEWS_WITH_IDS.put(R.id.component_user_point_add_enter_comment_tv, 6);
        VIEWS_WITH_IDS.put(R.id.component_user_point_add_vote_btn, 7);
    }

    public final android.widget.RadioGroup componentUserPointAddButtonsGroup;
    public final android.widget.RadioButton componentUserPointAddButtonDummy;
    public final android.widget.RadioButton componentUserPointAddButtonDislike;
    public final android.widget.RadioButton componentUserPointAddButtonNeutral;
    public final android.widget.RadioButton componentUserPointAddButtonLike;
    public final android.widget.EditText componentUserPointAddEnterCommentTv;
    public final android.widget.Button componentUserPointAddVoteBtn;

    /**
     * All bits are set at construction, so the binding counts as pending until its first pass.
     * invalidateAll narrows it to bit 0x1, and a pass resets it to zero.
     */
    private long mDirtyFlags = -1L;

    public UserPointAddBinding(DataBindingComponent bindingComponent, View root) {
        // No included layouts are passed, so every view is found directly by id in this layout.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, null, VIEWS_WITH_IDS));
    }

    private UserPointAddBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.componentUserPointAddButtonsGroup = (android.widget.RadioGroup) bindings[1];
        this.componentUserPointAddButtonDummy = (android.widget.RadioButton) bindings[2];
        this.componentUserPointAddButtonDislike = (android.widget.RadioButton) bindings[3];
        this.componentUserPointAddButtonNeutral = (android.widget.RadioButton) bindings[4];
        this.componentUserPointAddButtonLike = (android.widget.RadioButton) bindings[5];
        this.componentUserPointAddEnterCommentTv = (android.widget.EditText) bindings[6];
        this.componentUserPointAddVoteBtn = (android.widget.Button) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public static UserPointAddBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_user_point_add, root, attachToRoot);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {

        // Every id is refused, so callers that set variables on this binding get false back.
        return false;
    }

    @Override
    public void invalidateAll() {
        // The flag is written under this binding's lock, the same lock that hasPendingBindings and
        // executeBindings use. A read therefore never sees a half-finished long write.
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules the pass that clears the flag. Until that pass runs, hasPendingBindings
        // returns true.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound from variables: the code that holds the binding sets its views.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
