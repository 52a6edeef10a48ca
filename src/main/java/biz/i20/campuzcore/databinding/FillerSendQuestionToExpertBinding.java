package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout filler_send_question_to_expert.
 */
public class FillerSendQuestionToExpertBinding extends SendQuestionToExpertBinding {

    public FillerSendQuestionToExpertBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
