package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent;

import androidx.databinding.ObservableBoolean;
import androidx.databinding.ObservableField;

import biz.i20.campuzcore.core.observable.fields.ObservableProgress;
import biz.i20.campuzcore.core.observable.fields.ObservableText;

/**
 * The component that the like animation layout binds (LikeAnimationBinding): its texts, the two
 * visibility flags, the record state and the recording progress; a press on the like button calls
 * {@link #submit()}.
 */
public abstract class SynopsisCreateComponent {

  public enum RecordState {
    REC,
    CLOSED
  }

  public final ObservableText firstText = new ObservableText();

  public final ObservableText secondText = new ObservableText();

  public final ObservableText thirdText = new ObservableText();

  public final ObservableBoolean showPrimary = new ObservableBoolean();

  public final ObservableBoolean showSecondary = new ObservableBoolean();

  public final ObservableField<RecordState> recordState = new ObservableField<>(RecordState.CLOSED);

  public final ObservableProgress progress = new ObservableProgress(0);

  public abstract void submit();
}
