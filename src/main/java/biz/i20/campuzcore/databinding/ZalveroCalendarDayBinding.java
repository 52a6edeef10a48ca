package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout zalvero_calendar_day; the code uses it as ZalveroDayItemBinding.
 */
public class ZalveroCalendarDayBinding extends ZalveroDayItemBinding {
    public ZalveroCalendarDayBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
