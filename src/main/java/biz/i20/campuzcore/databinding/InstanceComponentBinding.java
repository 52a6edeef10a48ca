/*
 * Declares the views of an instance card as final fields, which a subclass supplies through the
 * constructor. It also holds the InstanceComponent the card displays; subclasses store it by
 * implementing setComponent, and callers read it back through getComponent.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout component_instance, the type its users see; ComponentInstanceBinding is the one built for it.
 */
public abstract class InstanceComponentBinding extends ViewDataBinding {
  public final android.widget.ImageView backgroundImage;
  public final android.widget.TextView title;
  public final android.widget.TextView labelLocation;
  public final android.widget.TextView location;
  public final android.widget.TextView description;
  public final android.widget.Button acceptBtn;
  public final ComponentInstanceDatesBinding dateWrapper;
  /**
   * Protected so a subclass's setComponent can assign it; getComponent returns whatever was
   * stored, or null until then.
   */
  protected biz.i20.campuzcore.instance.component.InstanceComponent mComponent;

  /**
   * Takes views the subclass has already found and passes the binding component, root and local
   * field count on to ViewDataBinding.
   */
  protected InstanceComponentBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.ImageView backgroundImage, android.widget.TextView title, android.widget.TextView labelLocation, android.widget.TextView location, android.widget.TextView description, android.widget.Button acceptBtn, ComponentInstanceDatesBinding dateWrapper) {
    super(_bindingComponent, _root, _localFieldCount);
    this.backgroundImage = backgroundImage;
    this.title = title;
    this.labelLocation = labelLocation;
    this.location = location;
    this.description = description;
    this.acceptBtn = acceptBtn;
    this.dateWrapper = dateWrapper;
  }
  public biz.i20.campuzcore.instance.component.InstanceComponent getComponent() {
    return mComponent;
  }
  public abstract void setComponent(biz.i20.campuzcore.instance.component.InstanceComponent component);
}
