/*
 * Holds the five views of the fire layout and three nullable variables. The views are found by id
 * through mapBindings. The variables are set by their typed setters or by name through
 * setVariable. Only setComponent acts on a view: it wires the fire button's click to the
 * component. The other two setters just store their values. Each change takes effect inside its
 * setter, so the binding keeps no dirty state and its binding pass has no work of its own.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.airbnb.lottie.LottieAnimationView;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.component.fire.FireComponent;
import java.lang.Boolean;
import java.lang.String;

/**
 * Binding of layout component_fire.
 */
public class ComponentFireBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        // Maps each view id to its slot in the bindings array. Slot 0 is kept for the root, so the
        // array unpacked in the constructor has six entries.
        VIEWS_WITH_IDS = new SparseIntArray();
        VIEWS_WITH_IDS.put(R.id.fire_animation, 1);
        VIEWS_WITH_IDS.put(R.id.fire_tap_animation, 2);
        VIEWS_WITH_IDS.put(R.id.fire_button, 3);
        VIEWS_WITH_IDS.put(R.id.marks_container, 4);
        VIEWS_WITH_IDS.put(R.id.stats_container, 5);
    }

    public final LottieAnimationView fireAnimation;
    public final LottieAnimationView fireTapAnimation;
    public final ImageView fireButton;
    public final LinearLayout marksContainer;
    public final LinearLayout statsContainer;
    @Nullable
    protected FireComponent component;
    @Nullable
    protected Boolean fireDisabled;
    @Nullable
    protected String howIsSiisText;

    public ComponentFireBinding(DataBindingComponent bindingComponent, View root) {
        // mapBindings walks the root and returns an Object array of six slots, indexed as in
        // VIEWS_WITH_IDS, which the private constructor unpacks.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentFireBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.fireAnimation = (LottieAnimationView) bindings[1];
        this.fireTapAnimation = (LottieAnimationView) bindings[2];
        this.fireButton = (ImageView) bindings[3];
        this.marksContainer = (LinearLayout) bindings[4];
        this.statsContainer = (LinearLayout) bindings[5];
        // Tags the root with this binding so it can be found again from the view, then asks for a
        // first binding pass.
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentFireBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_fire, root, attachToRoot);
    }

    public void setComponent(@Nullable FireComponent component) {
        this.component = component;
        // The lambda keeps the component it was given. Passing null removes the listener, so a tap
        // on the fire button then does nothing.
        fireButton.setOnClickListener(component == null ? null : v -> component.onFireTapped());
    }

    @Nullable
    public FireComponent getComponent() {
        return component;
    }

    public void setFireDisabled(@Nullable Boolean fireDisabled) {
        // Only stored for getFireDisabled; no view changes here.
        this.fireDisabled = fireDisabled;
    }

    @Nullable
    public Boolean getFireDisabled() {
        return fireDisabled;
    }

    public void setHowIsSiisText(@Nullable String howIsSiisText) {
        this.howIsSiisText = howIsSiisText;
    }

    @Nullable
    public String getHowIsSiisText() {
        return howIsSiisText;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Each BR id is checked in turn and the value is cast to that setter's type, so a value of
        // the wrong type throws ClassCastException. An unknown id returns false.
        if (BR.component == variableId) {
            setComponent((FireComponent) variable);
            return true;
        }
        if (BR.fireDisabled == variableId) {
            setFireDisabled((Boolean) variable);
            return true;
        }
        if (BR.howIsSiisText == variableId) {
            setHowIsSiisText((String) variable);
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
        // Always false: the setters write straight to the views, so nothing waits for a binding
        // pass.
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
