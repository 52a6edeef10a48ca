// Stand-in for kizitonwose CalendarView 0.3.x, ThreeTenBP flavour (com.kizitonwose.calendarview), not served here:
// a RecyclerView of month pages, each a grid of week rows of day views bound by the DayBinder.
package com.kizitonwose.calendarview.model;

/** Whether the last row is filled with the next month's days, or the grid up to six rows. */
public enum OutDateStyle {
  END_OF_ROW,
  END_OF_GRID,
  NONE
}
