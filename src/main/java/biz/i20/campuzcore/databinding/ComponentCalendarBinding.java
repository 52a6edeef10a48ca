package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout component_calendar; the code uses it as CalendarBinding.
 */
public class ComponentCalendarBinding extends CalendarBinding {
    public ComponentCalendarBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
