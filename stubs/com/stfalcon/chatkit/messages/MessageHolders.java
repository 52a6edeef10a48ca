// Stand-in for ChatKit 0.3.3 (com.stfalcon.chatkit), not served here: the message list, its adapter and holders.
package com.stfalcon.chatkit.messages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.utils.DateFormatter;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Which holder class and layout show each item: the date header, and each registered content type
 * in an incoming (someone else's) and an outgoing (the sender's own) form.
 */
public class MessageHolders {
  static final int VIEW_TYPE_DATE_HEADER = 130;

  private Class<? extends ViewHolder<Date>> dateHeaderHolder = DefaultDateHeaderViewHolder.class;
  /**
   * Stays 0 until setDateHeaderConfig gives a layout, so a date header cannot be inflated before
   * that call, while the library starts with its own date header layout.
   */
  private int dateHeaderLayout;
  private final List<ContentTypeConfig> contentTypes = new ArrayList<>();

  public MessageHolders() {}

  public <TYPE extends IMessage> MessageHolders registerContentType(
      byte type,
      Class<? extends BaseMessageViewHolder<TYPE>> incomingHolder,
      int incomingLayout,
      Class<? extends BaseMessageViewHolder<TYPE>> outcomingHolder,
      int outcomingLayout,
      ContentChecker<TYPE> contentChecker) {
    if (type == 0) {
      throw new IllegalArgumentException("content type must be greater or less than '0'!");
    }
    contentTypes.add(new ContentTypeConfig(
        type, incomingHolder, incomingLayout, outcomingHolder, outcomingLayout, contentChecker));
    return this;
  }

  public MessageHolders setDateHeaderConfig(Class<? extends ViewHolder<Date>> holder, int layout) {
    this.dateHeaderHolder = holder;
    this.dateHeaderLayout = layout;
    return this;
  }

  public MessageHolders setDateHeaderHolder(Class<? extends ViewHolder<Date>> holder) {
    this.dateHeaderHolder = holder;
    return this;
  }

  @SuppressWarnings("unchecked")
  int getViewType(Object item, String senderId) {
    if (item instanceof Date) {
      return VIEW_TYPE_DATE_HEADER;
    }
    IMessage message = (IMessage) item;
    boolean isOutcoming = message.getUser() != null && message.getUser().getId() != null
        && message.getUser().getId().equals(senderId);
    for (ContentTypeConfig config : contentTypes) {
      if (((ContentChecker<IMessage>) config.checker).hasContentFor(message, config.type)) {
        return isOutcoming ? -config.type : config.type;
      }
    }
    // The stub registers no built-in text or image types, so a message that no registered checker
    // claims throws here, while the library falls back to its default text message holders.
    throw new IllegalStateException("No content type registered for message " + message.getId());
  }

  ViewHolder<?> getHolder(ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_DATE_HEADER) {
      return createHolder(parent, dateHeaderLayout, dateHeaderHolder);
    }
    for (ContentTypeConfig config : contentTypes) {
      if (config.type == viewType) {
        return createHolder(parent, config.incomingLayout, config.incomingHolder);
      } else if (-config.type == viewType) {
        return createHolder(parent, config.outcomingLayout, config.outcomingHolder);
      }
    }
    throw new IllegalStateException("Unknown view type " + viewType);
  }

  @SuppressWarnings({"unchecked", "rawtypes"})
  void bind(ViewHolder holder, Object item, boolean isSelected, ImageLoader imageLoader) {
    if (holder instanceof BaseMessageViewHolder) {
      BaseMessageViewHolder messageHolder = (BaseMessageViewHolder) holder;
      messageHolder.isSelected = isSelected;
      messageHolder.imageLoader = imageLoader;
    }
    holder.onBind(item);
  }

  private static ViewHolder<?> createHolder(ViewGroup parent, int layout, Class<?> holderClass) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    try {
      try {
        Constructor<?> withPayload = holderClass.getDeclaredConstructor(View.class, Object.class);
        withPayload.setAccessible(true);
        return (ViewHolder<?>) withPayload.newInstance(view, null);
      } catch (NoSuchMethodException e) {
        Constructor<?> plain = holderClass.getDeclaredConstructor(View.class);
        plain.setAccessible(true);
        return (ViewHolder<?>) plain.newInstance(view);
      }
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("Cannot create holder " + holderClass.getName(), e);
    }
  }

  public interface ContentChecker<MESSAGE extends IMessage> {
    boolean hasContentFor(MESSAGE message, byte type);
  }

  /** Base of the message holders; the adapter sets the selection and image loader before onBind. */
  public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends ViewHolder<MESSAGE> {
    protected final Object payload;
    protected boolean isSelected;
    protected ImageLoader imageLoader;

    public BaseMessageViewHolder(View itemView, Object payload) {
      super(itemView);
      this.payload = payload;
    }

    @Override
    public void onBind(MESSAGE message) {
      itemView.setSelected(isSelected);
    }
  }

  /** Shows the date in the view with id messageText, by dateHeadersFormatter or dateFormat. */
  public static class DefaultDateHeaderViewHolder extends ViewHolder<Date> {
    protected TextView text;
    protected String dateFormat = "d MMMM yyyy";
    protected DateFormatter.Formatter dateHeadersFormatter;

    public DefaultDateHeaderViewHolder(View itemView) {
      super(itemView);
      int id = itemView.getResources()
          .getIdentifier("messageText", "id", itemView.getContext().getPackageName());
      text = id != 0 ? itemView.findViewById(id) : null;
    }

    @Override
    public void onBind(Date date) {
      if (text != null) {
        String formatted = dateHeadersFormatter != null ? dateHeadersFormatter.format(date) : null;
        text.setText(formatted == null ? DateFormatter.format(date, dateFormat) : formatted);
      }
    }
  }

  private static final class ContentTypeConfig {
    final byte type;
    final Class<?> incomingHolder;
    final int incomingLayout;
    final Class<?> outcomingHolder;
    final int outcomingLayout;
    final ContentChecker<?> checker;

    ContentTypeConfig(byte type, Class<?> incomingHolder, int incomingLayout,
        Class<?> outcomingHolder, int outcomingLayout, ContentChecker<?> checker) {
      this.type = type;
      this.incomingHolder = incomingHolder;
      this.incomingLayout = incomingLayout;
      this.outcomingHolder = outcomingHolder;
      this.outcomingLayout = outcomingLayout;
      this.checker = checker;
    }
  }
}
