// Stand-in for ExoPlayer 2.9.6 (com.google.android.exoplayer2), not served here: a plain player state machine.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import com.google.android.exoplayer2.C;

public final class Util {
  private Util() {}

  public static int inferContentType(Uri uri) {
    String path = uri.getPath();
    return path == null ? C.TYPE_OTHER : inferContentType(path);
  }

  /** By the file name's ending: .mpd is DASH, .m3u8 HLS, .ism(l) or /manifest SmoothStreaming. */
  public static int inferContentType(String fileName) {
    String name = fileName.toLowerCase(java.util.Locale.ROOT);
    if (name.endsWith(".mpd")) {
      return C.TYPE_DASH;
    } else if (name.endsWith(".m3u8")) {
      return C.TYPE_HLS;
    } else if (name.endsWith(".ism") || name.endsWith(".isml")
        || name.endsWith(".ism/manifest") || name.endsWith(".isml/manifest")) {
      // Only these four exact endings count as SmoothStreaming here, while ExoPlayer's own check
      // also accepts a bracketed format suffix after /manifest.
      return C.TYPE_SS;
    }
    return C.TYPE_OTHER;
  }

  public static String getUserAgent(Context context, String applicationName) {
    String versionName;
    try {
      versionName = context.getPackageManager()
          .getPackageInfo(context.getPackageName(), 0).versionName;
    } catch (PackageManager.NameNotFoundException e) {
      versionName = "?";
    }
    return applicationName + "/" + versionName + " (Linux;Android " + Build.VERSION.RELEASE
        + ") ExoPlayerLib/2.9.6";
  }
}
