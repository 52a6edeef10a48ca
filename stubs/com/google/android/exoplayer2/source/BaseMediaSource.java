// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import java.io.File;
import java.io.FileNotFoundException;

/** A source at a uri: a local file must exist; other schemes are taken as reachable. */
public abstract class BaseMediaSource implements MediaSource {
  protected final Uri uri;

  protected BaseMediaSource(Uri uri) {
    this.uri = uri;
  }

  @Override
  public long prepareSource() throws FileNotFoundException {
    String scheme = uri.getScheme();
    if (scheme == null || "file".equals(scheme)) {
      String path = uri.getPath();
      if (path == null || !new File(path).canRead()) {
        throw new FileNotFoundException(String.valueOf(uri));
      }
    }
    return C.TIME_UNSET;
  }
}
