package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_ask_question.
 */
public class ComponentAskQuestionBinding extends AskQuestionBinding {

    public ComponentAskQuestionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
