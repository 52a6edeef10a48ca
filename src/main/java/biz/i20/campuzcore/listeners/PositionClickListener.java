/*
 * Adapts View.OnClickListener to a callback that also receives a position fixed at construction,
 * so one ClickCallback can serve many rows and tell them apart.
 */
package biz.i20.campuzcore.listeners;

import android.view.View;

public final class PositionClickListener implements View.OnClickListener {

    public interface ClickCallback {
        void onItemClick(int index, View view);
    }

    final ClickCallback callback;
    final int position;

    public PositionClickListener(ClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        callback.onItemClick(position, v);
    }
}
