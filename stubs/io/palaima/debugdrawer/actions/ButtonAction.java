// Stand-in for DebugDrawer 0.8.0 actions module (io.palaima.debugdrawer.actions), not served here (the other
// DebugDrawer modules are): a module showing a column of action rows.
package io.palaima.debugdrawer.actions;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

public class ButtonAction implements Action {
  public interface Listener {
    void onClick();
  }

  private final String name;
  private final Listener listener;

  public ButtonAction(String name, Listener listener) {
    this.name = name;
    this.listener = listener;
  }

  @Override
  public View getView(LinearLayout parent) {
    Button button = new Button(parent.getContext());
    button.setText(name);
    button.setOnClickListener(v -> listener.onClick());
    return button;
  }

  @Override
  public void onOpened() {}

  @Override
  public void onClosed() {}

  @Override
  public void onResume() {}

  @Override
  public void onPause() {}

  @Override
  public void onStart() {}

  @Override
  public void onStop() {}
}
