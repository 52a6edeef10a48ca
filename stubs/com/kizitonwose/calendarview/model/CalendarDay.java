// Stand-in for kizitonwose CalendarView 0.3.x, ThreeTenBP flavour (com.kizitonwose.calendarview), not served here:
// a RecyclerView of month pages, each a grid of week rows of day views bound by the DayBinder.
package com.kizitonwose.calendarview.model;

import org.threeten.bp.LocalDate;

public final class CalendarDay {
  private final LocalDate date;
  private final DayOwner owner;

  public CalendarDay(LocalDate date, DayOwner owner) {
    this.date = date;
    this.owner = owner;
  }

  public LocalDate getDate() {
    return date;
  }

  public DayOwner getOwner() {
    return owner;
  }
}
