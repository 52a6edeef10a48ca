// Stand-in for TrueTime 3.x with its Rx extension (com.instacart.library.truetime), not served here: a small
// SNTP client. The system properties "truetime.host" and "truetime.port" (settings) replace the server the caller names
// and the SNTP port.
package com.instacart.library.truetime;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * The time of an NTP server, kept as the server time at a moment of the monotonic clock, so that
 * later changes of the device clock do not move it. With shared preferences the result is cached
 * until the device restarts.
 */
public class TrueTime {
  private static final String PREFS = "com.instacart.library.truetime.shared_preferences";
  private static final String KEY_BOOT = "boot_time";
  private static final String KEY_NTP = "ntp_time";
  private static final String KEY_ELAPSED = "elapsed_time";
  private static final long NTP_EPOCH_OFFSET_MS = 2208988800000L;

  private static long ntpTimeMs;
  private static long elapsedAtSyncMs;
  private static boolean initialized;
  static SharedPreferences preferences;

  protected int connectionTimeoutMs = 30_000;

  public static synchronized boolean isInitialized() {
    if (!initialized && preferences != null) {
      long boot = System.currentTimeMillis() - SystemClock.elapsedRealtime();
      long cachedBoot = preferences.getLong(KEY_BOOT, Long.MIN_VALUE);
      if (cachedBoot != Long.MIN_VALUE && Math.abs(cachedBoot - boot) < 1000) {
        ntpTimeMs = preferences.getLong(KEY_NTP, 0);
        elapsedAtSyncMs = preferences.getLong(KEY_ELAPSED, 0);
        initialized = true;
      }
    }
    return initialized;
  }

  public static synchronized Date now() {
    if (!isInitialized()) {
      throw new IllegalStateException("You need to call init() on TrueTime at least once.");
    }
    return new Date(ntpTimeMs + SystemClock.elapsedRealtime() - elapsedAtSyncMs);
  }

  static void usePreferences(Context context) {
    preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
  }

  static synchronized void store(long serverTimeMs, long elapsedMs) {
    ntpTimeMs = serverTimeMs;
    elapsedAtSyncMs = elapsedMs;
    initialized = true;
    if (preferences != null) {
      preferences.edit()
          .putLong(KEY_BOOT, System.currentTimeMillis() - SystemClock.elapsedRealtime())
          .putLong(KEY_NTP, serverTimeMs)
          .putLong(KEY_ELAPSED, elapsedMs)
          .apply();
    }
  }

  /** One SNTP exchange; returns the server time at the moment of the answer, and stores it. */
  long requestTime(String ntpHost) throws IOException {
    String host = System.getProperty("truetime.host", ntpHost);
    byte[] buffer = new byte[48];
    buffer[0] = 0x1B; // no leap warning, version 3, client mode
    try (DatagramSocket socket = new DatagramSocket()) {
      socket.setSoTimeout(connectionTimeoutMs);
      InetAddress address = InetAddress.getByName(host);
      long requestTime = System.currentTimeMillis();
      long requestElapsed = SystemClock.elapsedRealtime();
      writeTimestamp(buffer, 40, requestTime);
      socket.send(new DatagramPacket(buffer, buffer.length, address, Integer.getInteger("truetime.port", 123)));
      DatagramPacket response = new DatagramPacket(new byte[48], 48);
      socket.receive(response);
      long responseElapsed = SystemClock.elapsedRealtime();
      byte[] data = response.getData();
      int mode = data[0] & 0x7;
      int stratum = data[1] & 0xff;
      if ((mode != 4 && mode != 5) || stratum == 0 || stratum > 15) {
        throw new IOException("Bad NTP answer: mode " + mode + ", stratum " + stratum);
      }
      long responseTime = requestTime + (responseElapsed - requestElapsed);
      long receiveTime = readTimestamp(data, 32);
      long transmitTime = readTimestamp(data, 40);
      long offset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
      store(responseTime + offset, responseElapsed);
      return responseTime + offset;
    }
  }

  private static long readTimestamp(byte[] data, int offset) {
    long seconds = readUnsigned32(data, offset);
    long fraction = readUnsigned32(data, offset + 4);
    return seconds * 1000 + fraction * 1000 / 0x100000000L - NTP_EPOCH_OFFSET_MS;
  }

  private static long readUnsigned32(byte[] data, int offset) {
    return ((long) (data[offset] & 0xff) << 24) | ((data[offset + 1] & 0xff) << 16)
        | ((data[offset + 2] & 0xff) << 8) | (data[offset + 3] & 0xff);
  }

  private static void writeTimestamp(byte[] data, int offset, long timeMs) {
    long ntpMs = timeMs + NTP_EPOCH_OFFSET_MS;
    long seconds = ntpMs / 1000;
    long fraction = (ntpMs % 1000) * 0x100000000L / 1000;
    for (int i = 0; i < 4; i++) {
      data[offset + i] = (byte) (seconds >> (24 - 8 * i));
      data[offset + 4 + i] = (byte) (fraction >> (24 - 8 * i));
    }
  }
}
