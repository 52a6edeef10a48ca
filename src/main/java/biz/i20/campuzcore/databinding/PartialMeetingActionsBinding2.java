package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the mapper builds for layout partial_meeting_actions; the code uses it as PartialMeetingActionsBinding.
 */
public class PartialMeetingActionsBinding2 extends PartialMeetingActionsBinding {
    public PartialMeetingActionsBinding2(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
