// Stand-in for ChatKit 0.3.3 (com.stfalcon.chatkit), not served here: the message list, its adapter and holders.
package com.stfalcon.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {
  private DateFormatter() {}

  public interface Formatter {
    String format(Date date);
  }

  public static String format(Date date, String template) {
    if (date == null) {
      return "";
    }
    return new SimpleDateFormat(template, Locale.getDefault()).format(date);
  }

  /**
   * A null date throws NullPointerException in this stub, where ChatKit throws
   * IllegalArgumentException.
   */
  public static boolean isSameDay(Date first, Date second) {
    Calendar a = Calendar.getInstance();
    a.setTime(first);
    Calendar b = Calendar.getInstance();
    b.setTime(second);
    return a.get(Calendar.ERA) == b.get(Calendar.ERA)
        && a.get(Calendar.YEAR) == b.get(Calendar.YEAR)
        && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
  }
}
