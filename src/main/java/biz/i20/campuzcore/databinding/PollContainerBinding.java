/*
 * Adds a PollCard variable to the partial_poll_container binding, reusing the parent's constructor
 * for the views, and provides an inflate method typed to this class. The card is only stored, and
 * setting it requests no rebind.
 */
package biz.i20.campuzcore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.DataBindingUtil;
import biz.i20.campuzcore.BR;
import biz.i20.campuzcore.R;
import biz.i20.campuzcore.poll.ui.PollCard;

/**
 * Binding of layout partial_poll_container with its card variable; the mapper builds this one, so callers that
 * know the layout as PartialPollContainerBinding get it too.
 */
public class PollContainerBinding extends PartialPollContainerBinding {

    @Nullable
    protected PollCard card;

    public PollContainerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static PollContainerBinding inflate(LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // The result is cast to this class, so inflating succeeds only when the mapper builds a
        // PollContainerBinding for this layout.
        return DataBindingUtil.inflate(inflater, R.layout.partial_poll_container, root, attachToRoot);
    }

    public void setCard(@Nullable PollCard card) {
        this.card = card;
    }

    @Nullable
    public PollCard getCard() {
        return card;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        if (BR.card == variableId) {
            setCard((PollCard) variable);
            return true;
        }
        // Other ids return false here and are not passed on to the parent's setVariable.
        return false;
    }
}
