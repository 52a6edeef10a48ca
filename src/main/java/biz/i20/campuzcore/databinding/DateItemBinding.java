package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout component_instance_time_part, the type its users see; ComponentInstanceTimePartBinding is the one built for it.
 */
public abstract class DateItemBinding extends ViewDataBinding {
  public final android.widget.TextView label;
  public final android.widget.TextView date;
  public final android.widget.TextView time;

  protected DateItemBinding(Object _bindingComponent, View _root, int _localFieldCount, android.widget.TextView label, android.widget.TextView date, android.widget.TextView time) {
    super(_bindingComponent, _root, _localFieldCount);
    this.label = label;
    this.date = date;
    this.time = time;
  }
}
