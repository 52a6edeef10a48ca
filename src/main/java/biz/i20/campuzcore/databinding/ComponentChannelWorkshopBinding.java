/*
 * Adds a ChannelWorkshopHolder variable to the workshop views that ChannelModifyBinding already
 * holds, plus an inflate helper for layout component_channel_workshop. The holder is only stored
 * and read back, and setting it requests no binding pass.
 */
package biz.i20.campuzcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.channel.modify.ChannelWorkshopHolder;

/**
 * Binding of layout component_channel_workshop: the workshop's sections and buttons, as ChannelMode binds them
 * (ChannelModifyBinding), plus the holder variable.
 */
public class ComponentChannelWorkshopBinding extends ChannelModifyBinding {

    @Nullable
    protected ChannelWorkshopHolder component;

    public ComponentChannelWorkshopBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ComponentChannelWorkshopBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.inflate(inflater, R.layout.component_channel_workshop, root, attachToRoot);
    }

    /**
     * Assigns the field only. Nothing is invalidated, so views that depend on the holder are not
     * refreshed by this call.
     */
    public void setComponent(@Nullable ChannelWorkshopHolder component) {
        this.component = component;
    }

    @Nullable
    public ChannelWorkshopHolder getComponent() {
        return component;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.component == variableId) {
            // A non-null variable of any other type throws ClassCastException here. Null passes
            // the cast and clears the holder.
            setComponent((ChannelWorkshopHolder) variable);
            return true;
        }
        // Other ids return false at once, and ChannelModifyBinding's setVariable is not consulted.
        return false;
    }
}
