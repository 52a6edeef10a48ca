// Stand-in for ChatKit 0.3.3 (com.stfalcon.chatkit), not served here: the message list, its adapter and holders.
package com.stfalcon.chatkit.commons;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewHolder<DATA> extends RecyclerView.ViewHolder {
  public ViewHolder(View itemView) {
    super(itemView);
  }

  public abstract void onBind(DATA data);
}
