/*
 * Maps the root FrameLayout and a second view held as circle, and stores textColor and subtitle
 * when they arrive through setVariable or their setters. The setters only store the value. They
 * raise no dirty bit and request no rebind, and neither value is written to a view here.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding for layout partial_fire_on_air: it holds the root only; the event card hands it the text colour and the
 * subtitle as its variables, and a binding pass only clears the dirty flag.
 */
public class PartialFireOnAirBinding extends ViewDataBinding {

    private long mDirtyFlags = -1L;
    private int mTextColor;
    private String mSubtitle;
    // views
    private final android.widget.FrameLayout mboundView0;
    public final View circle;

    public PartialFireOnAirBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, null));
    }
    private PartialFireOnAirBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // circle is held as a plain View, so this cast cannot fail on a narrower type; its tag is
        // cleared like the root's.
        this.circle = (View) bindings[1];
        this.circle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // One bit covers the whole layout.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // textColor and subtitle are accepted, and any other id sets variableSet to false. A null
        // textColor throws NullPointerException when the Integer is unboxed for setTextColor.
        if (biz.i20.campuzcore.BR.textColor == variableId) {
            setTextColor((Integer) variable);
        }
        else if (biz.i20.campuzcore.BR.subtitle == variableId) {
            setSubtitle((String) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the colour only; no dirty bit is set and no rebind is requested.
     */
    public void setTextColor(int textColor) {
        this.mTextColor = textColor;
    }

    /**
     * As with the colour, the subtitle is only kept in the field.
     */
    public void setSubtitle(String subtitle) {
        this.mSubtitle = subtitle;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
