// Stand-in for kizitonwose CalendarView 0.3.x, ThreeTenBP flavour (com.kizitonwose.calendarview), not served here:
// a RecyclerView of month pages, each a grid of week rows of day views bound by the DayBinder.
package com.kizitonwose.calendarview.model;

/** Whether the first row of a month starts with the days of the month before. */
public enum InDateStyle {
  ALL_MONTHS,
  FIRST_MONTH,
  NONE
}
