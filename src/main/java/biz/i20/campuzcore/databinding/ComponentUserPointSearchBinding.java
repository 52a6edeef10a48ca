/*
 * Wires a user-point search screen to a UserPointSearchComponent. It shows my number and points,
 * passes the typed id to the component, and runs the search or the scan on button taps.
 * setComponent stores the object and requests a rebind, and executeBindings wires the views once
 * for each new component. The private wired field lets hasPendingBindings and executeBindings tell
 * a new component from one already wired.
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
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.userpoint.UserPointSearchComponent;

/**
 * Binding of layout component_user_point_search.
 */
public class ComponentUserPointSearchBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.progress_root, 1);
        VIEWS_WITH_IDS.put(R.id.qr_code_image, 2);
        VIEWS_WITH_IDS.put(R.id.user_id_input, 3);
    }

    public final android.widget.FrameLayout progressRoot;
    public final android.widget.ImageView qrCodeImage;
    public final android.widget.EditText userIdInput;
    private Object mComponent;

    public ComponentUserPointSearchBinding(DataBindingComponent bindingComponent, View root) {
        // Four slots: 0 is the root, and 1 to 3 hold the progress frame, the QR image and the id
        // input; the views wired in executeBindings are not among them and are looked up there by
        // id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentUserPointSearchBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.progressRoot = (android.widget.FrameLayout) bindings[1];
        this.qrCodeImage = (android.widget.ImageView) bindings[2];
        this.userIdInput = (android.widget.EditText) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentUserPointSearchBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_user_point_search, root, attachToRoot);
    }

    public void setComponent(@Nullable Object component) {
        this.mComponent = component;
        requestRebind();
    }

    @Nullable
    public Object getComponent() {
        return mComponent;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            setComponent(variable);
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
        // True while the stored component differs from the last one wired, so a newly set
        // component stays pending until executeBindings handles it.
        return mComponent != wired;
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
        // The layout's expressions: my number and points, the typed number, the search and scan buttons.
        if (mComponent instanceof UserPointSearchComponent && mComponent != wired) {
            UserPointSearchComponent component = (UserPointSearchComponent) mComponent;
            wired = component;
            // find_user and scan_user are looked up from this root at wiring time and must be in
            // the layout, or the setOnClickListener calls below throw NullPointerException.
            View root = getRoot();
            // Each text supplier reads the observable's current value when called; the points are
            // turned into a string with String.valueOf before being formatted into
            // general_points_amount.
            BindingExpressions.showText(root.findViewById(R.id.my_number), component.getMyId(),
                () -> root.getContext().getString(R.string.component_user_point_search_my_number, component.getMyId().get()));
            BindingExpressions.showText(root.findViewById(R.id.my_points), component.getPoints(),
                () -> root.getContext().getString(R.string.general_points_amount, String.valueOf(component.getPoints().get())));
            // The method reference evaluates getEnteredId() once, here, so typed text goes to that
            // observable even if the component later returns another one.
            BindingExpressions.onTyped(userIdInput, component.getEnteredId()::set);
            root.findViewById(R.id.find_user).setOnClickListener(v -> component.searchUserByNumber());
            root.findViewById(R.id.scan_user).setOnClickListener(v -> component.openScanModal());
        }
    }

    /**
     * Component whose listeners are on the views; executeBindings compares against it so rebinds
     * for the same component do not add the click and text listeners again.
     */
    @Nullable
    private UserPointSearchComponent wired;
}
