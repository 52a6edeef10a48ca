package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;

/**
 * Binding of layout partial_component_meeting_participant_item.
 */
public class PartialComponentMeetingParticipantItemBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.avatar, 1);
        VIEWS_WITH_IDS.put(R.id.full_name, 2);
        VIEWS_WITH_IDS.put(R.id.name, 3);
        VIEWS_WITH_IDS.put(R.id.position, 4);
        VIEWS_WITH_IDS.put(R.id.profession, 5);
    }

    public final android.widget.ImageView avatar;
    public final android.widget.TextView fullName;
    public final android.widget.TextView name;
    public final android.widget.TextView position;
    public final android.widget.TextView profession;

    public PartialComponentMeetingParticipantItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private PartialComponentMeetingParticipantItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.avatar = (android.widget.ImageView) bindings[1];
        this.fullName = (android.widget.TextView) bindings[2];
        this.name = (android.widget.TextView) bindings[3];
        this.position = (android.widget.TextView) bindings[4];
        this.profession = (android.widget.TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    public static PartialComponentMeetingParticipantItemBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.partial_component_meeting_participant_item, root, attachToRoot);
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
