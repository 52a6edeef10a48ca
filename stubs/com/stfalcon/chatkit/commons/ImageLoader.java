// Stand-in for ChatKit 0.3.3 (com.stfalcon.chatkit), not served here: the message list, its adapter and holders.
package com.stfalcon.chatkit.commons;

import android.widget.ImageView;

public interface ImageLoader {
  void loadImage(ImageView imageView, String url, Object payload);
}
