// Stand-in for kizitonwose CalendarView 0.3.x, ThreeTenBP flavour (com.kizitonwose.calendarview), not served here:
// a RecyclerView of month pages, each a grid of week rows of day views bound by the DayBinder.
package com.kizitonwose.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import com.kizitonwose.calendarview.model.CalendarDay;
import com.kizitonwose.calendarview.model.CalendarMonth;
import com.kizitonwose.calendarview.model.DayOwner;
import com.kizitonwose.calendarview.model.InDateStyle;
import com.kizitonwose.calendarview.model.OutDateStyle;
import com.kizitonwose.calendarview.model.ScrollMode;
import com.kizitonwose.calendarview.ui.DayBinder;
import com.kizitonwose.calendarview.ui.ViewContainer;
import java.util.ArrayList;
import java.util.List;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.threeten.bp.DayOfWeek;
import org.threeten.bp.LocalDate;
import org.threeten.bp.YearMonth;

public class CalendarView extends RecyclerView {
  private final LinearLayoutManager layoutManager;
  private final PagerSnapHelper snapHelper = new PagerSnapHelper();
  private final List<CalendarMonth> months = new ArrayList<>();
  private DayBinder<?> dayBinder;
  private Function1<? super CalendarMonth, Unit> monthScrollListener;
  private int maxRowCount = 6;
  private int dayViewResource;
  private InDateStyle inDateStyle = InDateStyle.ALL_MONTHS;
  private OutDateStyle outDateStyle = OutDateStyle.END_OF_ROW;
  private YearMonth startMonth;
  private YearMonth endMonth;
  private DayOfWeek firstDayOfWeek;
  private int reportedPosition = NO_POSITION;

  public CalendarView(Context context) {
    this(context, null);
  }

  public CalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    setLayoutManager(layoutManager);
    setAdapter(new MonthAdapter());
    addOnScrollListener(new OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        if (newState == SCROLL_STATE_IDLE) {
          notifyMonthScrolled();
        }
      }
    });
  }

  public void setMaxRowCount(int maxRowCount) {
    if (maxRowCount < 1 || maxRowCount > 6) {
      throw new IllegalArgumentException("maxRowCount must be 1..6");
    }
    this.maxRowCount = maxRowCount;
    regenerate();
  }

  public void setDayViewResource(int dayViewResource) {
    this.dayViewResource = dayViewResource;
    getAdapter().notifyDataSetChanged();
  }

  public void setInDateStyle(InDateStyle inDateStyle) {
    this.inDateStyle = inDateStyle;
    regenerate();
  }

  public void setOutDateStyle(OutDateStyle outDateStyle) {
    this.outDateStyle = outDateStyle;
    regenerate();
  }

  public void setScrollMode(ScrollMode scrollMode) {
    snapHelper.attachToRecyclerView(scrollMode == ScrollMode.PAGED ? this : null);
  }

  public int getOrientation() {
    return layoutManager.getOrientation();
  }

  public void setOrientation(int orientation) {
    layoutManager.setOrientation(orientation);
  }

  public void setDayBinder(DayBinder<?> dayBinder) {
    this.dayBinder = dayBinder;
    getAdapter().notifyDataSetChanged();
  }

  public Function1<? super CalendarMonth, Unit> getMonthScrollListener() {
    return monthScrollListener;
  }

  public void setMonthScrollListener(Function1<? super CalendarMonth, Unit> monthScrollListener) {
    this.monthScrollListener = monthScrollListener;
  }

  /** Height of a day cell: square cells share the width by seven. */
  public int getDayHeight() {
    return getWidth() / 7;
  }

  public void setup(YearMonth startMonth, YearMonth endMonth, DayOfWeek firstDayOfWeek) {
    this.startMonth = startMonth;
    this.endMonth = endMonth;
    this.firstDayOfWeek = firstDayOfWeek;
    regenerate();
  }

  /** Binds again every page that shows the date. */
  public void notifyDateChanged(LocalDate date) {
    for (int i = 0; i < months.size(); i++) {
      if (pageHasDate(months.get(i), date, false)) {
        getAdapter().notifyItemChanged(i);
      }
    }
  }

  public void scrollToDate(LocalDate date) {
    for (int i = 0; i < months.size(); i++) {
      if (pageHasDate(months.get(i), date, true)) {
        scrollToPage(i);
        return;
      }
    }
  }

  public void scrollToMonth(YearMonth month) {
    for (int i = 0; i < months.size(); i++) {
      if (months.get(i).getYearMonth().equals(month)) {
        scrollToPage(i);
        return;
      }
    }
  }

  private void scrollToPage(int position) {
    layoutManager.scrollToPositionWithOffset(position, 0);
    post(this::notifyMonthScrolled);
  }

  private void notifyMonthScrolled() {
    int position = layoutManager.findFirstVisibleItemPosition();
    if (position != NO_POSITION && position < months.size() && position != reportedPosition) {
      reportedPosition = position;
      if (monthScrollListener != null) {
        monthScrollListener.invoke(months.get(position));
      }
    }
  }

  private static boolean pageHasDate(CalendarMonth page, LocalDate date, boolean ownOnly) {
    for (List<CalendarDay> week : page.getWeekDays()) {
      for (CalendarDay day : week) {
        if (day.getDate().equals(date) && (!ownOnly || day.getOwner() == DayOwner.THIS_MONTH)) {
          return true;
        }
      }
    }
    return false;
  }

  private void regenerate() {
    months.clear();
    reportedPosition = NO_POSITION;
    if (startMonth != null && endMonth != null && firstDayOfWeek != null) {
      boolean first = true;
      for (YearMonth month = startMonth; !month.isAfter(endMonth); month = month.plusMonths(1)) {
        boolean inDates = inDateStyle == InDateStyle.ALL_MONTHS
            || (inDateStyle == InDateStyle.FIRST_MONTH && first);
        List<List<CalendarDay>> weeks = weeksOf(month, inDates);
        int pages = (weeks.size() + maxRowCount - 1) / maxRowCount;
        for (int page = 0; page < pages; page++) {
          int from = page * maxRowCount;
          months.add(new CalendarMonth(month,
              weeks.subList(from, Math.min(from + maxRowCount, weeks.size())), page, pages));
        }
        first = false;
      }
    }
    getAdapter().notifyDataSetChanged();
  }

  private List<List<CalendarDay>> weeksOf(YearMonth month, boolean inDates) {
    LocalDate firstDay = month.atDay(1);
    int lead = (firstDay.getDayOfWeek().getValue() - firstDayOfWeek.getValue() + 7) % 7;
    List<CalendarDay> days = new ArrayList<>();
    if (inDates) {
      for (int i = lead; i > 0; i--) {
        days.add(new CalendarDay(firstDay.minusDays(i), DayOwner.PREVIOUS_MONTH));
      }
    }
    for (int d = 1; d <= month.lengthOfMonth(); d++) {
      days.add(new CalendarDay(month.atDay(d), DayOwner.THIS_MONTH));
    }
    List<List<CalendarDay>> weeks = new ArrayList<>();
    int index = 0;
    int rowSize = inDates ? 7 : 7 - lead;
    while (index < days.size()) {
      weeks.add(new ArrayList<>(days.subList(index, Math.min(index + rowSize, days.size()))));
      index += rowSize;
      rowSize = 7;
    }
    if (outDateStyle != OutDateStyle.NONE) {
      LocalDate next = month.atEndOfMonth().plusDays(1);
      List<CalendarDay> last = weeks.get(weeks.size() - 1);
      while (last.size() < 7) {
        last.add(new CalendarDay(next, DayOwner.NEXT_MONTH));
        next = next.plusDays(1);
      }
      while (outDateStyle == OutDateStyle.END_OF_GRID && weeks.size() < 6) {
        List<CalendarDay> week = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
          week.add(new CalendarDay(next, DayOwner.NEXT_MONTH));
          next = next.plusDays(1);
        }
        weeks.add(week);
      }
    }
    return weeks;
  }

  private final class MonthAdapter extends Adapter<ViewHolder> {
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      LinearLayout page = new LinearLayout(parent.getContext());
      page.setOrientation(LinearLayout.VERTICAL);
      page.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
      return new ViewHolder(page) {};
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void onBindViewHolder(ViewHolder holder, int position) {
      LinearLayout page = (LinearLayout) holder.itemView;
      page.removeAllViews();
      if (dayBinder == null || dayViewResource == 0) {
        return;
      }
      LayoutInflater inflater = LayoutInflater.from(page.getContext());
      int cellHeight = getDayHeight() > 0 ? getDayHeight() : ViewGroup.LayoutParams.WRAP_CONTENT;
      for (List<CalendarDay> week : months.get(position).getWeekDays()) {
        LinearLayout row = new LinearLayout(page.getContext());
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setWeightSum(7);
        page.addView(row, new LinearLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        for (CalendarDay day : week) {
          View dayView = inflater.inflate(dayViewResource, row, false);
          row.addView(dayView, new LinearLayout.LayoutParams(0, cellHeight, 1f));
          // Here create runs again on every bind, on views inflated afresh each time, whereas the
          // library calls create once per day cell when the holder is made and only bind after
          // that.
          ViewContainer container = ((DayBinder) dayBinder).create(dayView);
          ((DayBinder) dayBinder).bind(container, day);
        }
      }
    }

    @Override
    public int getItemCount() {
      return months.size();
    }
  }
}
