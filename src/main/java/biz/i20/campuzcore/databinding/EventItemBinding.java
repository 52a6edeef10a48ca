/*
 * Abstract base for an event list card binding. The subclass passes the views in through the
 * constructor and implements the abstract setters; this class holds the shared fields and a few
 * concrete setters. setEvent forwards an EntityNode event to setEntity, and setStatusText writes
 * straight to the color text view. setAccentColor and setClickable raise property-change
 * notifications by their BR ids, while setUser and setOnAirVisible only store the value.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.channel.avatar.EventProgressItem;
import biz.i20.data.database.entity.EntityNode;

/**
 * Binding of layout component_nearest_event_list_item as the code uses it; EventCardBinding, which the mapper builds,
 * binds its views and the variables that its expressions read.
 */
public abstract class EventItemBinding extends ViewDataBinding {

    public final ImageView fireIcon;
    public final View backgroundView;
    public final PartialFireOnAirBinding partialFireOnAir;
    public final LinearLayout contentContainer;
    public final TextView colorText;
    public final ProgressBar progressBar;
    public final ImageView avatar;
    public final TextView titleText;
    /** The included on-air block, whose circle blinks while the event is on air. */
    public final PartialFireOnAirBinding circle;
    /**
     * This view is not passed in by the subclass. The constructor looks it up by id in the root,
     * so it is null when the layout has no place_name view.
     */
    public final TextView placeName;

    protected boolean isFire;
    protected int textColor;
    @Nullable
    protected EntityNode entity;
    protected int progress;
    @Nullable
    protected String title;
    @Nullable
    protected String subtitle;
    @Nullable
    protected EventProgressItem progressItem;
    @Nullable
    protected EntityNode boundEntity;
    protected boolean isContentVisible;
    protected int accentColor;
    @Nullable
    protected Object event;
    @Nullable
    protected Object user;
    @Nullable
    protected String statusText;
    protected boolean onAirVisible;
    protected boolean clickable;

    /**
     * localFieldCount is handed straight to ViewDataBinding as the number of observable fields the
     * subclass listens to.
     */
    protected EventItemBinding(Object bindingComponent, View root, int localFieldCount, ImageView fireIcon,
            View backgroundView, PartialFireOnAirBinding partialFireOnAir, LinearLayout contentContainer,
            TextView colorText, ProgressBar progressBar, ImageView avatar, TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.fireIcon = fireIcon;
        this.backgroundView = backgroundView;
        this.partialFireOnAir = partialFireOnAir;
        this.contentContainer = contentContainer;
        this.colorText = colorText;
        this.progressBar = progressBar;
        this.avatar = avatar;
        this.titleText = titleText;
        // This is the same object as partialFireOnAir, so code using either name touches one
        // included binding.
        this.circle = partialFireOnAir;
        this.placeName = root.findViewById(R.id.place_name);
    }

    public abstract void setFire(boolean fire);

    public abstract void setTextColor(int textColor);

    public abstract void setEntity(@Nullable EntityNode entity);

    public abstract void setProgress(int progress);

    public abstract void setTitle(@Nullable String title);

    public abstract void setSubtitle(@Nullable String subtitle);

    public abstract void setBoundEntity(@Nullable EntityNode boundEntity);

    public abstract void setContentVisible(boolean contentVisible);

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
        // Observers of this binding hear of the change, but nothing in this class writes the color
        // to a view.
        notifyPropertyChanged(BR.accentColor);
    }

    public void setEvent(@Nullable Object event) {
        // The event is kept whatever its type. Only an EntityNode also reaches setEntity, and a
        // null event leaves the entity as it was.
        this.event = event;
        // The row's event is the card's entity: its times.
        if (event instanceof EntityNode) setEntity((EntityNode) event);
    }

    public void setUser(@Nullable Object user) {
        this.user = user;
    }

    public void setStatusText(@Nullable String statusText) {
        this.statusText = statusText;
        // Writes the text at once instead of waiting for a binding pass. A null status leaves
        // colorText showing empty text.
        colorText.setText(statusText);
    }

    public void setOnAirVisible(boolean onAirVisible) {
        // Only stored; nothing in this class shows or hides a view from it.
        this.onAirVisible = onAirVisible;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
        notifyPropertyChanged(BR.clickable);
    }
}
