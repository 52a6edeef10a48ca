// Stand-in for DebugDrawer 0.8.0 actions module (io.palaima.debugdrawer.actions), not served here (the other
// DebugDrawer modules are): a module showing a column of action rows.
package io.palaima.debugdrawer.actions;

import android.view.View;
import android.widget.LinearLayout;

public interface Action {
  View getView(LinearLayout parent);

  void onOpened();

  void onClosed();

  void onResume();

  void onPause();

  void onStart();

  void onStop();
}
