package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout item_instance_add_more, the type its users see; ItemInstanceAddMoreBinding is the one built for it.
 */
public abstract class ItemAddMoreBinding extends ViewDataBinding {

  protected ItemAddMoreBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
