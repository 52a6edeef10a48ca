package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout partial_date_interval_select; the code uses it as PartialDateIntervalSelectBinding.
 */
public class PartialDateIntervalSelectBinding2 extends PartialDateIntervalSelectBinding {
    public PartialDateIntervalSelectBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
