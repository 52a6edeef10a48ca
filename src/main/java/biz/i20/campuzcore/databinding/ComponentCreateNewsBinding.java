/*
 * Connects the component_create_news layout to a NewsWorkshopComponent. The constructor maps seven
 * views by id into the public fields. setComponent, called directly or through setVariable, stores
 * the component and asks for a rebind. The binding pass then routes text typed in the title and
 * info fields to the component's setTitle and setDescription, and records that component in wired.
 * hasPendingBindings compares component with wired, so work counts as pending while the stored
 * component differs from the one last wired.
 */
package biz.i20.campuzcore.databinding;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.news.attach.NewsWorkshopComponent;
import com.google.android.material.textfield.TextInputLayout;

/**
 * Binding of layout component_create_news.
 */
public class ComponentCreateNewsBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Each id maps to a slot in the array from mapBindings; slot 0 is the root, so the seven
        // ids fill slots 1 to 7 of the 8 requested.
        VIEWS_WITH_IDS.put(R.id.buttons, 1);
        VIEWS_WITH_IDS.put(R.id.html_prevent_status_container, 2);
        VIEWS_WITH_IDS.put(R.id.info_edittext, 3);
        VIEWS_WITH_IDS.put(R.id.info_input_layout, 4);
        VIEWS_WITH_IDS.put(R.id.inner_content, 5);
        VIEWS_WITH_IDS.put(R.id.title_edittext, 6);
        VIEWS_WITH_IDS.put(R.id.title_input_layout, 7);
    }

    public final LinearLayout buttons;
    public final LinearLayout htmlPreventStatusContainer;
    public final EditText infoEdittext;
    public final TextInputLayout infoInputLayout;
    public final LinearLayout innerContent;
    public final EditText titleEdittext;
    public final TextInputLayout titleInputLayout;
    @Nullable
    protected NewsWorkshopComponent component;

    public ComponentCreateNewsBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, INCLUDES, VIEWS_WITH_IDS));
    }

    private ComponentCreateNewsBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.buttons = (LinearLayout) bindings[1];
        this.htmlPreventStatusContainer = (LinearLayout) bindings[2];
        this.infoEdittext = (EditText) bindings[3];
        this.infoInputLayout = (TextInputLayout) bindings[4];
        this.innerContent = (LinearLayout) bindings[5];
        this.titleEdittext = (EditText) bindings[6];
        this.titleInputLayout = (TextInputLayout) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public static ComponentCreateNewsBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_create_news, root, attachToRoot);
    }

    /**
     * Stores the component without wiring it; the listeners are attached only when the scheduled
     * pass runs executeBindings.
     */
    public void setComponent(@Nullable NewsWorkshopComponent component) {
        this.component = component;
        requestRebind();
    }

    @Nullable
    public NewsWorkshopComponent getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            // The cast throws ClassCastException if a value of another type is passed for this id.
            setComponent((NewsWorkshopComponent) variable);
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
        // Example: after setComponent(a), component is a and wired is null, so this returns true;
        // after the pass, both are a and it returns false.
        return component != wired;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * The layout's expressions: the title and text fields hand what is typed to the component.
     */
    @Override
    protected void executeBindings() {
        // The wired check skips wiring when the same component is set again, so its setters are
        // not hooked a second time. A null component leaves the fields as they are.
        if (component != null && component != wired) {
            NewsWorkshopComponent workshop = component;
            wired = workshop;
            BindingExpressions.onTyped(titleEdittext, workshop::setTitle);
            BindingExpressions.onTyped(infoEdittext, workshop::setDescription);
        }
    }

    /**
     * The last component whose setters were hooked to the text fields; it is compared with
     * component to decide whether a pass has work to do.
     */
    @Nullable
    private NewsWorkshopComponent wired;
}
