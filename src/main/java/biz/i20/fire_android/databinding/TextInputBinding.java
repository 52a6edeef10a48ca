/*
 * Exposes a single EditText, comment, as a final field set by the protected constructor;
 * subclasses such as CommentInputBindingImpl supply it.
 */
package biz.i20.fire_android.databinding;

import android.view.View;
import android.widget.EditText;

import androidx.databinding.ViewDataBinding;

public abstract class TextInputBinding extends ViewDataBinding {
  public final EditText comment;

  protected TextInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText comment) {
    super(_bindingComponent, _root, _localFieldCount);
    this.comment = comment;
  }
}
