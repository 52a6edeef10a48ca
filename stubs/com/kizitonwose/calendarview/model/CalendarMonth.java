// Stand-in for kizitonwose CalendarView 0.3.x, ThreeTenBP flavour (com.kizitonwose.calendarview), not served here:
// a RecyclerView of month pages, each a grid of week rows of day views bound by the DayBinder.
package com.kizitonwose.calendarview.model;

import java.util.List;
import org.threeten.bp.YearMonth;

/**
 * The rows of one page. A month with more rows than the calendar shows is split into several
 * pages; indexInSameMonth tells which one this is.
 */
public final class CalendarMonth {
  private final YearMonth yearMonth;
  private final List<List<CalendarDay>> weekDays;
  private final int indexInSameMonth;
  private final int numberOfSameMonth;

  public CalendarMonth(YearMonth yearMonth, List<List<CalendarDay>> weekDays,
      int indexInSameMonth, int numberOfSameMonth) {
    this.yearMonth = yearMonth;
    this.weekDays = weekDays;
    this.indexInSameMonth = indexInSameMonth;
    this.numberOfSameMonth = numberOfSameMonth;
  }

  public YearMonth getYearMonth() {
    return yearMonth;
  }

  public List<List<CalendarDay>> getWeekDays() {
    return weekDays;
  }

  public int getIndexInSameMonth() {
    return indexInSameMonth;
  }

  public int getNumberOfSameMonth() {
    return numberOfSameMonth;
  }
}
