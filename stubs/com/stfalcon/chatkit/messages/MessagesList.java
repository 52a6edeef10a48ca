// Stand-in for ChatKit 0.3.3 (com.stfalcon.chatkit), not served here: the message list, its adapter and holders.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.util.AttributeSet;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.stfalcon.chatkit.commons.models.IMessage;

/** A RecyclerView of messages; reverseLayout puts the newest message at the bottom. */
public class MessagesList extends RecyclerView {
  public MessagesList(Context context) {
    super(context);
  }

  public MessagesList(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public MessagesList(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  public <MESSAGE extends IMessage> void setAdapter(
      MessagesListAdapter<MESSAGE> adapter, boolean reverseLayout) {
    LinearLayoutManager layoutManager =
        new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, reverseLayout);
    setLayoutManager(layoutManager);
    adapter.setLayoutManager(layoutManager);
    super.setAdapter(adapter);
  }
}
