// Stand-in for ChatKit 0.3.3 (com.stfalcon.chatkit), not served here: the message list, its adapter and holders.
package com.stfalcon.chatkit.commons.models;

import java.util.Date;

public interface IMessage {
  String getId();

  String getText();

  IUser getUser();

  Date getCreatedAt();
}
