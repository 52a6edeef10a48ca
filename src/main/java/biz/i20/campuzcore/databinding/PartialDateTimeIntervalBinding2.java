package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout partial_date_time_interval; the code uses it as PartialDateTimeIntervalBinding.
 */
public class PartialDateTimeIntervalBinding2 extends PartialDateTimeIntervalBinding {
    public PartialDateTimeIntervalBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
