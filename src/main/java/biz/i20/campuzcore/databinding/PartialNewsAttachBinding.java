/*
 * Finds the attached and idle mode views, the photo and the title of layout partial_news_attach
 * and holds a PhotoAttachComponent. Instead of dirty flags it compares the current component with
 * wired, the one the listeners were last built for: a mismatch means pending work, and a pass
 * points the idle line and the photo at the new component's onEditClick. The mode views and title
 * text are left for outside code.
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
import biz.i20.campuzcore.news.attach.PhotoAttachComponent;

/**
 * Binding of layout partial_news_attach.
 */
public class PartialNewsAttachBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // The slot numbers 1 to 4 here must match the indices the private constructor reads from
        // the mapped array.
        VIEWS_WITH_IDS.put(R.id.mode_attached, 1);
        VIEWS_WITH_IDS.put(R.id.mode_idle, 2);
        VIEWS_WITH_IDS.put(R.id.photo, 3);
        VIEWS_WITH_IDS.put(R.id.title, 4);
    }

    public final View modeAttached;
    public final TextView modeIdle;
    public final ImageView photo;
    public final TextView title;
    @Nullable
    protected PhotoAttachComponent component;

    public PartialNewsAttachBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, INCLUDES, VIEWS_WITH_IDS));
    }

    private PartialNewsAttachBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.modeAttached = (View) bindings[1];
        this.modeIdle = (TextView) bindings[2];
        this.photo = (ImageView) bindings[3];
        this.title = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static PartialNewsAttachBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.partial_news_attach, root, attachToRoot);
    }

    public void setComponent(@Nullable PhotoAttachComponent component) {
        this.component = component;
        // Unlike the other setters in this layout's family, this one schedules a rebind so the
        // click listeners follow the new component.
        requestRebind();
    }

    @Nullable
    public PhotoAttachComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            setComponent((PhotoAttachComponent) variable);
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
        // Reference comparison: setting the same component again is not pending work, while any
        // different one is. Example: wired is A, component set to B, so this returns true until a
        // pass runs.
        return component != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expressions: the add line and the photo both pick a picture.
     */
    @Override
    protected void executeBindings() {
        // The listeners are replaced only when the component changed. Example: set A, pass wires
        // both views to A and sets wired to A; set A again, nothing runs; set null, both listeners
        // are removed and wired becomes null.
        if (component != wired) {
            PhotoAttachComponent attach = component;
            wired = attach;
            // The component is copied to a final local first so the lambdas keep calling the
            // component of this pass, even if the field changes later.
            modeIdle.setOnClickListener(attach == null ? null : v -> attach.onEditClick());
            photo.setOnClickListener(attach == null ? null : v -> attach.onEditClick());
        }
    }

    /**
     * The component the current listeners call, null until the first change; read and written only
     * by hasPendingBindings and executeBindings, with no locking.
     */
    @Nullable
    private PhotoAttachComponent wired;
}
