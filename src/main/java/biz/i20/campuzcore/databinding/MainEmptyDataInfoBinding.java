package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of layout item_main_empty_data_info, the type its users see; ItemMainEmptyDataInfoBinding is the one built for it.
 */
public abstract class MainEmptyDataInfoBinding extends ViewDataBinding {

  protected MainEmptyDataInfoBinding(Object _bindingComponent, View _root, int _localFieldCount) {
    super(_bindingComponent, _root, _localFieldCount);
  }
}
