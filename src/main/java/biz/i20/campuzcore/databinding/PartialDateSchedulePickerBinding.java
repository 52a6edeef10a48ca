package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout partial_date_schedule_picker; the code uses it as ScheduleBinding.
 */
public class PartialDateSchedulePickerBinding extends ScheduleBinding {
    public PartialDateSchedulePickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
