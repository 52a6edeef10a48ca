// Stand-in for kizitonwose CalendarView 0.3.x, ThreeTenBP flavour (com.kizitonwose.calendarview), not served here:
// a RecyclerView of month pages, each a grid of week rows of day views bound by the DayBinder.
package com.kizitonwose.calendarview.model;

public enum DayOwner {
  PREVIOUS_MONTH,
  THIS_MONTH,
  NEXT_MONTH
}
