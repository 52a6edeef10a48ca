// Stand-in for DebugDrawer 0.8.0 actions module (io.palaima.debugdrawer.actions), not served here (the other
// DebugDrawer modules are): a module showing a column of action rows.
package io.palaima.debugdrawer.actions;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import io.palaima.debugdrawer.base.DebugModule;
import java.util.Arrays;
import java.util.List;

public class ActionsModule implements DebugModule {
  private final List<Action> actions;

  public ActionsModule(Action... actions) {
    this.actions = Arrays.asList(actions);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
    // The inflater goes unused: this stub returns a bare vertical column of the action views,
    // where DebugDrawer inflates the module's own layout around them.
    LinearLayout column = new LinearLayout(parent.getContext());
    column.setOrientation(LinearLayout.VERTICAL);
    for (Action action : actions) {
      column.addView(action.getView(column));
    }
    return column;
  }

  @Override
  public void onOpened() {
    for (Action action : actions) {
      action.onOpened();
    }
  }

  @Override
  public void onClosed() {
    for (Action action : actions) {
      action.onClosed();
    }
  }

  @Override
  public void onResume() {
    for (Action action : actions) {
      action.onResume();
    }
  }

  @Override
  public void onPause() {
    for (Action action : actions) {
      action.onPause();
    }
  }

  @Override
  public void onStart() {
    for (Action action : actions) {
      action.onStart();
    }
  }

  @Override
  public void onStop() {
    for (Action action : actions) {
      action.onStop();
    }
  }
}
