// Stand-in for ChatKit 0.3.3 (com.stfalcon.chatkit), not served here: the message list, its adapter and holders.
package com.stfalcon.chatkit.commons.models;

/** A message shown by a holder registered for its own content type. */
public interface MessageContentType extends IMessage {}
