package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_votes_result_slider.
 */
public class ComponentVotesResultSliderBinding extends PollResultsSliderBinding {

    public ComponentVotesResultSliderBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
