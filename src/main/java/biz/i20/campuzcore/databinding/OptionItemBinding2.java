/*
 * Gives callers typed access to the icon, label and summary views of its layout, and stores a
 * handler that can be set directly or through setVariable with the BR.handler id. mapBindings
 * fills a four-slot array, and the private constructor casts slots 1 to 3 into the public fields.
 * It then tags the root and requests a rebind. The inflate overloads create the view from the
 * layout resource and hand it to the data binding library, which builds this binding around it.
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
 * Binding of layout component_push_workshop_addressee_option.
 */
public class OptionItemBinding2 extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts INCLUDES;
    private static final SparseIntArray VIEWS_WITH_IDS;
    static {
        INCLUDES = null;
        VIEWS_WITH_IDS = new SparseIntArray();
        // Each id maps to the array slot its view lands in: icon 1, label 2, summary 3. Slot 0 is
        // the root, hence the count 4 passed to mapBindings.
        VIEWS_WITH_IDS.put(R.id.icon, 1);
        VIEWS_WITH_IDS.put(R.id.label, 2);
        VIEWS_WITH_IDS.put(R.id.summary, 3);
    }

    public final ImageView icon;
    public final TextView label;
    public final TextView summary;
    @Nullable
    protected Object handler;

    public OptionItemBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, INCLUDES, VIEWS_WITH_IDS));
    }

    private OptionItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // A view of another type at one of these ids throws ClassCastException here, while an id
        // missing from the layout leaves its field null.
        this.icon = (ImageView) bindings[1];
        this.label = (TextView) bindings[2];
        this.summary = (TextView) bindings[3];
        // Fields are assigned before the root is tagged and a rebind is requested.
        setRootTag(root);
        invalidateAll();
    }

    public static OptionItemBinding2 inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_push_workshop_addressee_option, root, attachToRoot);
    }

    public static OptionItemBinding2 inflate(LayoutInflater inflater) {
        // Inflates with no parent and without attaching, so the caller adds the returned root to a
        // container itself.
        return inflate(inflater, null, false);
    }

    public void setHandler(@Nullable Object handler) {
        this.handler = handler;
    }

    @Nullable
    public Object getHandler() {
        return handler;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // Only BR.handler is taken. Any other id returns false to signal that this binding did not
        // consume it.
        if (BR.handler == variableId) {
            setHandler((Object) variable);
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
