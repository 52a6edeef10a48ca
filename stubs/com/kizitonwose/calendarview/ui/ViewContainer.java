// Stand-in for kizitonwose CalendarView 0.3.x, ThreeTenBP flavour (com.kizitonwose.calendarview), not served here:
// a RecyclerView of month pages, each a grid of week rows of day views bound by the DayBinder.
package com.kizitonwose.calendarview.ui;

import android.view.View;

public class ViewContainer {
  private final View view;

  public ViewContainer(View view) {
    this.view = view;
  }

  public final View getView() {
    return view;
  }
}
