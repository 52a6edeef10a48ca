// Stand-in for ChatKit 0.3.3 (com.stfalcon.chatkit), not served here: the message list, its adapter and holders.
package com.stfalcon.chatkit.messages;

import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Messages newest first (index 0 is the newest, shown at the bottom of a reversed list), with a
 * date header after the last message of each day.
 */
public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {
  protected List<Wrapper> items = new ArrayList<>();
  private final String senderId;
  private final MessageHolders holders;
  private final ImageLoader imageLoader;
  private RecyclerView.LayoutManager layoutManager;

  public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
    this.senderId = senderId;
    this.holders = holders != null ? holders : new MessageHolders();
    this.imageLoader = imageLoader;
  }

  @Override
  public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return holders.getHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(ViewHolder holder, int position) {
    Wrapper wrapper = items.get(position);
    holders.bind(holder, wrapper.item, wrapper.isSelected, imageLoader);
  }

  @Override
  public int getItemViewType(int position) {
    return holders.getViewType(items.get(position).item, senderId);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  /** Adds the newest message; scroll brings the list to it. */
  public void addToStart(MESSAGE message, boolean scroll) {
    boolean newDay = !isDayOfItem(0, message.getCreatedAt());
    if (newDay) {
      items.add(0, new Wrapper<>(message.getCreatedAt()));
    }
    items.add(0, new Wrapper<>(message));
    notifyItemRangeInserted(0, newDay ? 2 : 1);
    if (layoutManager != null && scroll) {
      layoutManager.scrollToPosition(0);
    }
  }

  /** Adds older messages after the ones shown; reverse tells that they come oldest first. */
  public void addToEnd(List<MESSAGE> messages, boolean reverse) {
    if (messages.isEmpty()) {
      return;
    }
    List<MESSAGE> older = new ArrayList<>(messages);
    if (reverse) {
      Collections.reverse(older);
    }
    int oldSize = items.size();
    if (oldSize > 0 && items.get(oldSize - 1).item instanceof Date) {
      items.remove(oldSize - 1);
      notifyItemRemoved(oldSize - 1);
      oldSize--;
    }
    for (MESSAGE message : older) {
      items.add(new Wrapper<>(message));
    }
    generateDateHeaders(older);
    notifyItemRangeInserted(oldSize, items.size() - oldSize);
  }

  /** Puts a date header after the last message of each day among messages, just added at the end. */
  @SuppressWarnings({"unchecked", "rawtypes"})
  protected void generateDateHeaders(List<MESSAGE> messages) {
    List<Wrapper> added = new ArrayList<>(items.subList(items.size() - messages.size(), items.size()));
    items.subList(items.size() - messages.size(), items.size()).clear();
    for (Wrapper wrapper : added) {
      Date date = ((IMessage) wrapper.item).getCreatedAt();
      int last = items.size() - 1;
      if (last >= 0 && !isDayOfItem(last, date)) {
        items.add(new Wrapper<>(((IMessage) items.get(last).item).getCreatedAt()));
      }
      items.add(wrapper);
    }
    items.add(new Wrapper<>(messages.get(messages.size() - 1).getCreatedAt()));
  }

  /** Replaces the message with the same id; false when it is not in the list. */
  public boolean update(MESSAGE message) {
    return update(message.getId(), message);
  }

  /** Replaces the message with id oldId by newMessage; false when it is not in the list. */
  public boolean update(String oldId, MESSAGE newMessage) {
    int position = positionOf(oldId);
    if (position < 0) {
      return false;
    }
    items.set(position, new Wrapper<>(newMessage));
    notifyItemChanged(position);
    return true;
  }

  /** Removes the message with this id, and its date header when no message of that day is left. */
  public void deleteById(String id) {
    int position = positionOf(id);
    if (position < 0) {
      return;
    }
    items.remove(position);
    notifyItemRemoved(position);
    boolean orphanHeader = position < items.size() && items.get(position).item instanceof Date
        && (position == 0 || items.get(position - 1).item instanceof Date);
    if (orphanHeader) {
      items.remove(position);
      notifyItemRemoved(position);
    }
  }

  void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
    this.layoutManager = layoutManager;
  }

  private int positionOf(String id) {
    for (int i = 0; i < items.size(); i++) {
      Object item = items.get(i).item;
      if (item instanceof IMessage && ((IMessage) item).getId().equals(id)) {
        return i;
      }
    }
    return -1;
  }

  private boolean isDayOfItem(int position, Date date) {
    if (position < 0 || position >= items.size()) {
      return false;
    }
    Object item = items.get(position).item;
    Date itemDate = item instanceof Date ? (Date) item : ((IMessage) item).getCreatedAt();
    return DateFormatter.isSameDay(itemDate, date);
  }

  public static class Wrapper<DATA> {
    public DATA item;
    public boolean isSelected;

    Wrapper(DATA item) {
      this.item = item;
    }
  }
}
