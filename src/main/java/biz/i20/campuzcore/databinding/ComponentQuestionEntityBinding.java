package biz.i20.campuzcore.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;

/**
 * The class the binding mapper builds for layout component_question_entity.
 */
public class ComponentQuestionEntityBinding extends QuestionComposeBinding {

    public ComponentQuestionEntityBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
