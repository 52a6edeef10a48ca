// Stand-in for ChatKit 0.3.3 (com.stfalcon.chatkit), not served here: the message list, its adapter and holders.
package com.stfalcon.chatkit.commons.models;

public interface IUser {
  String getId();

  String getName();

  String getAvatar();
}
