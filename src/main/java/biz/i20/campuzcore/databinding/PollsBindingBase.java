/*
 * Declares the views of the polls layout and a vote-component variable without binding anything
 * itself. A concrete subclass supplies the already found views to the constructor and must
 * implement setVoteComponent.
 */
package biz.i20.campuzcore.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

/**
 * Views of the polls layout (vote button, included quiz header, polls list), the type its users see; PollsBinding is the one built for it.
 */
public abstract class PollsBindingBase extends ViewDataBinding {
  public final com.google.android.material.button.MaterialButton btnVote;
  public final ComponentQuizHeaderBinding header;
  public final android.widget.FrameLayout headerContainer;
  public final android.widget.LinearLayout pollsContainer;
  public final androidx.core.widget.NestedScrollView pollsScroll;
  /**
   * Holds the vote component for subclasses; this class never reads it.
   */
  protected biz.i20.campuzcore.quiz.vote.VoteComponent voteComponent;

  protected PollsBindingBase(Object _bindingComponent, View _root, int _localFieldCount, com.google.android.material.button.MaterialButton btnVote, ComponentQuizHeaderBinding header, android.widget.FrameLayout headerContainer, android.widget.LinearLayout pollsContainer, androidx.core.widget.NestedScrollView pollsScroll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnVote = btnVote;
    this.header = header;
    this.headerContainer = headerContainer;
    this.pollsContainer = pollsContainer;
    this.pollsScroll = pollsScroll;
  }
  /**
   * Each subclass decides how storing a new vote component leads to its bindings.
   */
  public abstract void setVoteComponent(biz.i20.campuzcore.quiz.vote.VoteComponent voteComponent);
}
