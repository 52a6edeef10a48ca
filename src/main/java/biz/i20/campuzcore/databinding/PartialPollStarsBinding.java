package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout partial_poll_stars.
 */
public class PartialPollStarsBinding extends PollStarsBinding {

    public PartialPollStarsBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
