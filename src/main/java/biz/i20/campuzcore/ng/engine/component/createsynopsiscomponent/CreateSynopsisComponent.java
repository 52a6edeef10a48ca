/*
 * Runs the screen component that records a segment of the current stream. Each emission of the
 * repository's stream list picks a stream through setStream, which sets the title, the like
 * buttons and the record button state, and may start a start-time countdown. A click on ACTIVE
 * starts a ten-minute recording with a progress bar and timer. A click on PUSHED, or progress
 * reaching the bar's maximum, stops it and dispatches the stream id, start and duration in
 * seconds. buttonState, busy and recordingStartMillis are shared by all these paths, and
 * createView must run first because it creates the binding.
 */
package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent;

import android.content.Context;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import biz.i20.campuzcore.R.color;
import biz.i20.campuzcore.R.drawable;
import biz.i20.campuzcore.R.layout;
import biz.i20.campuzcore.R.string;
import biz.i20.campuzcore.action.ActionFactory;
import biz.i20.campuzcore.component.BaseComponent;
import biz.i20.campuzcore.component.BaseObjectComponent;
import biz.i20.campuzcore.action.ActionDispatcher;
import biz.i20.campuzcore.analytics.AppEvents;
import biz.i20.campuzcore.auth.session.NetworkClock;
import biz.i20.campuzcore.auth.session.ProtobrainSettings;
import biz.i20.campuzcore.attach.menu.Stream;
import biz.i20.campuzcore.attach.menu.StreamList;
import biz.i20.campuzcore.sync.ProfileSyncManager;
import biz.i20.campuzcore.model.content.Synopsis;
import biz.i20.campuzcore.databinding.ComponentSynopsisCreateBinding;
import biz.i20.campuzcore.network.ZalveroApiManager;
import biz.i20.campuzcore.network.ProtobrainApiManager;
import biz.i20.campuzcore.observable.ObservableField;
import biz.i20.campuzcore.core.observable.fields.ObservableProgress;
import biz.i20.campuzcore.stream.EventStreamRepository;
import biz.i20.campuzcore.stream.MaybeModel;
import biz.i20.campuzcore.util.ErrorHandler;
import biz.i20.campuzcore.util.Foreground;
import biz.i20.campuzcore.views.dialog.ActivityState;
import biz.i20.data.database.entity.DataObject;

import com.airbnb.lottie.LottieAnimationView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;
import com.jakewharton.rxbinding3.view.RxView;
import io.reactivex.Completable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import org.threeten.bp.Duration;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalTime;
import timber.log.Timber;
import io.reactivex.Observable;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;

import retrofit2.Response;

import tyrantgit.widget.HeartLayout;

/**
 * Component for creating a synopsis: handles the record button states, recording timers, start
 * time countdown and like buttons.
 */
public class CreateSynopsisComponent extends BaseObjectComponent {

  /**
   * 600 seconds; the progress and timer intervals emit ticks 0 through 600.
   */
  public static final long SYNOPSIS_DURATION_SECONDS =
      TimeUnit.MINUTES.toSeconds(10L);

  /**
   * 86,400,000 ms; setStream uses it to decide between showing a start date and starting a
   * countdown.
   */
  private static final long ONE_DAY_MILLIS = TimeUnit.DAYS.toMillis(1);

  /**
   * Pre-defined <code>enum</code> with button states
   */
  public enum ButtonState {
    DISABLED,
    ACTIVE,
    PUSHED,
    IN_COOLDOWN
  }

  public enum PanelState {
    EMPTY,
    REC,
    CLOSED
  }

  /**
   * startEvent is called when a recording starts, and updateTime when one is stopped and reported.
   */
  private final ProfileSyncManager profileSyncManager = new ProfileSyncManager();

  public ObservableField titleField = new ObservableField();

  public ObservableField startTimeText = new ObservableField();

  public ObservableField timerText = new ObservableField();

  /**
   * A property callback added in createView shows and blinks the recording indicator only while
   * this is REC.
   */
  public androidx.databinding.ObservableField<PanelState> panelState =
      new androidx.databinding.ObservableField<>(CreateSynopsisComponent.PanelState.CLOSED);

  /**
   * Holds a percentage of the recording time; a listener added in createView stops recording when
   * it equals the progress bar's maximum.
   */
  public ObservableProgress progress = new ObservableProgress(0);

  public ObservableBoolean showStartTime = new ObservableBoolean();

  public ObservableBoolean hasSynopsis = new ObservableBoolean();

  private Disposable buttonsDisposable;
  /**
   * The three formatters take their patterns from string resources: a far start date, the
   * countdown on the start day, and the elapsed recording time.
   */
  private final DateFormat startDateFormat =
      new SimpleDateFormat(getStringRes(string.act_start_far), Locale.getDefault());
  private final DateTimeFormatter todayFormatter = DateTimeFormatter.ofPattern(getStringRes(string.act_start_today));
  private final DateTimeFormatter timerFormatter = DateTimeFormatter.ofPattern(getStringRes(string.synopsis_timer_format));

  /**
   * Disposed at the start of every setStream, so only the newest stream's start delay can fire.
   */
  private Disposable startDelayDisposable;
  private Disposable startTimeDisposable;
  private Disposable progressDisposable;
  private Disposable timerDisposable;

  /**
   * While true, startRecording does nothing. It starts true, and only an in-progress stream in
   * setStream or the end of a cooldown clears it.
   */
  private boolean busy = true;

  /**
   * Captured when recording starts, so a stream change mid-recording still reports the recorded
   * stream; currentStream is the one shown and liked.
   */
  private Stream recordingStream;
  private Stream currentStream;

  private ComponentSynopsisCreateBinding binding;
  private Synopsis synopsis;

  /**
   * Time when the current recording was started, 0 if not recording
   */
  private long recordingStartMillis = 0;

  /**
   * Decides what a click means in subscribeToButtons, and is restored on every onPause.
   */
  private CreateSynopsisComponent.ButtonState buttonState =
      CreateSynopsisComponent.ButtonState.DISABLED;

  /**
   * Like presses, throttled before sending likes
   */
  private final PublishSubject<Integer> likeSubject = PublishSubject.create();

  /**
   * Currently visible button animation, one per {@link ButtonState}.
   */
  private LottieAnimationView currentAnimation;
  private ActivityState activityState;
  /**
   * Color of the hearts drawn for each like press.
   */
  private final int likeColor;
  private final Foreground foreground;
  private final Foreground.Listener foregroundListener;
  private final ProtobrainSettings settings;

  public CreateSynopsisComponent(DataObject object, BaseComponent parent) {
    super(object, parent);

    likeColor = ContextCompat.getColor(getActivity(), color.like_end_color);
    foreground = Foreground.Companion.getInstance();
    settings = ProtobrainSettings.Companion.getInstance();

    // While recording, going to the background schedules an alarm with the stream and start time;
    // coming back cancels it. onDestroy removes the listener.
    foreground.addListener(foregroundListener = new Foreground.Listener() {
      @Override
      public void onBecameBackground() {
        // A non-zero start time means a recording is in progress, because stopRecording and
        // hasBlockingChild reset it to 0.
        if (recordingStartMillis> 0) {
          int streamId = recordingStream.getId();
          String streamName = recordingStream.getName();
          FragmentCreatedAlarmScheduler.scheduleAlarm(streamId, recordingStartMillis, streamName);
        }
      }

      @Override
      public void onBecameForeground() {
        FragmentCreatedAlarmScheduler.cancelAlarm();
      }
    });
  }

  /**
   * Sends one like for the stream currently shown.
   */
  private Disposable likeStream() {
    return ProtobrainApiManager.Companion.getInstance()
        .likeStream(currentStream.getId())
        .subscribe(this::onLikeSuccess, this::onLikeError);
  }

  private void onLikeSuccess(biz.i20.data.network.response.Response response) {
    // the response is not used
  }

  /**
   * Each emission replaces the current stream. With nothing left after filtering, an empty stream
   * goes through setStream; otherwise the first remaining stream does. Both paths dismiss the
   * dialog if one is set.
   */
  private void onStreamsLoaded(StreamList streams) {
    List<Stream> actualStreams = ActiveItemFilter.INSTANCE.excludeFinished(streams);
    if (actualStreams.size() == 0) {
      Stream empty = Stream.empty();
      //  no active events at this moment
      dismissFragment();

      setStream(empty);
    } else {
      // show the first actual event
      setStream(actualStreams.get(0));
      dismissFragment();
    }
  }

  /**
   * Handles click on like button. Presses are collected by {@link #likeSubject} and throttled
   * before a like is sent
   */
  private void onLikeButton1Clicked() {
    // A heart is drawn for every press, even though likeSubject sampling sends at most one like
    // per second.
    binding.heartLayout1.addHeart(likeColor, drawable.ic_like_thumb_up, drawable.ic_like_thumb_up);
    likeSubject.onNext(1);
  }

  private void onLikeError(Throwable error) {
    Timber.e(new RuntimeException(
        CreateSynopsisComponent.class.getName() + " like error", error));
    ErrorHandler.report(error);
  }

  /**
   * Fades the view from opaque to transparent over 700 ms and back, repeating until clearAnimation
   * is called in the panel callback.
   */
  private void startBlinking(View view) {
    Animation anim = new AlphaAnimation(1, 0);
    anim.setInterpolator(new AccelerateInterpolator());
    anim.setDuration(700);
    anim.setRepeatCount(Animation.INFINITE);
    anim.setRepeatMode(Animation.REVERSE);
    view.startAnimation(anim);
  }

  /**
   * Same, as {@link #onLikeButton1Clicked()} but for second button
   */
  private void onLikeButton2Clicked() {
    binding.heartLayout2.addHeart(likeColor, drawable.ic_like_thumb_up, drawable.ic_like_thumb_up);
    likeSubject.onNext(1);
  }

  private void dismissFragment() {
    if (activityState != null) {
      activityState.dismiss();
    }
  }

  /**
   * Stores both program lists from the response in the shared settings.
   */
  private void updateUserInfo(biz.i20.data.ng.model.server.UserInfoResponse info) {
    biz.i20.data.ng.model.server.UserInfoResponse.UserInfo details = info.getData();
    settings.setPayedPrograms(details.getPayedPrograms());
    settings.setAccessPrograms(details.getAccessPrograms());
    // Buttons are resubscribed only once a paid program exists.
    if (!settings.getPayedPrograms().isEmpty()) {
      subscribeToButtons();
    }
  }

  /**
   * Order matters: recordingStream and recordingStartMillis are set before the timers start, so
   * progress, the background alarm and stopRecording all see a consistent recording.
   */
  private void startRecording() {
    if (busy) {
      // Blocked
      return;
    }

    this.recordingStream = currentStream;
    setPanelState(PanelState.REC);

    // Uses the network clock so that the duration computed in stopRecording uses the same time
    // source.
    recordingStartMillis = NetworkClock.getTrueTimeMillis();
    startProgressTimers();
    setButtonState(ButtonState.PUSHED);
    vibrate();

    profileSyncManager.startEvent(recordingStream.getId());
    // Keep the screen on while recording
    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
  }

  private void vibrate() {
    Vibrator vibrator = (Vibrator) getActivity().getApplicationContext()
        .getSystemService(Context.VIBRATOR_SERVICE);
    vibrator.vibrate(300);
  }

  private void dispatchFromStreamIds(int streamId, long date, long duration, String streamName) {
    ActionDispatcher.INSTANCE.handleAction(getActivity(),
        ActionFactory.fromStreamIds(streamId, date, duration, streamName));
  }

  private void stopRecording() {
    // Allow the screen to turn off again
    getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

    // Both checks are needed: callers such as setStream and onDestroyView may call this when no
    // recording is running, and then only the panel is closed.
    if (recordingStartMillis == 0 || panelState.get() != PanelState.REC) {
      // Nothing to do
      setPanelState(PanelState.CLOSED);

      return;
    }

    // Cooldown: the click filter drops presses until its timer returns the button to ACTIVE.
    setButtonState(ButtonState.IN_COOLDOWN);
    busy = true;
    // Stops the progress and timer streams and sets progress to 0. That value reaches
    // onProgressTick but does not equal the bar maximum.
    resetProgress();

    // round to second and even to 1 if small
    long duration = TimeUnit.MILLISECONDS.toSeconds(NetworkClock.getTrueTimeMillis() -
        recordingStartMillis);
    // Example: 1,500 ms elapsed gives 1 second; 400 ms gives 0, which becomes 1.
    duration = duration == 0 ? 1L : duration;
    setPanelState(PanelState.CLOSED);

    // Nothing is dispatched while the app is in the background. If it went there during the
    // recording, the constructor's listener has already passed the stream and start time to
    // FragmentCreatedAlarmScheduler.
    if (recordingStream != null && !isInBackground()) {
      // Start time is sent in epoch seconds, matching the duration unit.
      long start = TimeUnit.MILLISECONDS.toSeconds(recordingStartMillis);
      dispatchFromStreamIds(recordingStream.getId(), start, duration, recordingStream.getName());
    }

    // Zero marks "not recording" for the background listener and the next stopRecording call.
    recordingStartMillis = 0;
    recordingStream = null;

    profileSyncManager.updateTime();
  }

  private void setPanelState(PanelState state) {
    panelState.set(state);
  }

  /**
   * Each state has its own Lottie view. DISABLED uses activeAnimation2, and null is returned only
   * for a state not listed here.
   */
  private LottieAnimationView getAnimationFor(ButtonState buttonState) {
    switch (buttonState) {
      case ACTIVE:
        return binding.activeAnimation;
      case DISABLED:
        return binding.activeAnimation2;
      case PUSHED:
        return binding.pushedAnimation;
      case IN_COOLDOWN:
        return binding.cooldownAnimation;
    }

    return null;
  }

  /**
   * Shows and plays the new state's animation before hiding the previous one. The previous view
   * must not be null, which is why createView sets currentAnimation first.
   */
  private void setButtonState(ButtonState state) {
    buttonState = state;
    LottieAnimationView old = currentAnimation;
    currentAnimation = getAnimationFor(state);

    if (currentAnimation != null) {
      currentAnimation.playAnimation();
      currentAnimation.setVisibility(View.VISIBLE);
    } else {
      Timber.e("Unexpected status: %s", state);
    }

    // When the state maps to the same view, such as the reapply in onPause, the view stays visible
    // and its animation replays.
    if (old != currentAnimation) {
      old.setVisibility(View.INVISIBLE);
    }

    // The cooldown lasts as long as the cooldown animation; finishing and failing both return a
    // button still in cooldown to ACTIVE, so it cannot stay locked.
    if (state == ButtonState.IN_COOLDOWN) {
      // The timer's length comes from the cooldown animation's duration, so the lock ends when the
      // animation does.
      busy = true;

      //  schedule: move to ACTIVE state when time will be over or on error in timer
      addToComposite(Observable
          .timer(binding.cooldownAnimation.getDuration(), TimeUnit.MILLISECONDS)
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
            this::onCoolDownFinished,
            this::onCoolDownError)
      );
    }
  }

  /**
   * Replaces the current stream in the repository and updates UI values.
   *
   * <ul>
   * <li>Finished (empty) stream: clears the repository, shows the empty title, stops recording
   * and disables the button.</li>
   * <li>Not started stream: stores it, disables the button and schedules the start time
   * countdown.</li>
   * <li>Otherwise: stores it and activates the button.</li>
   * </ul>
   *
   * @param stream new stream instance or empty state
   * @return <code>kotlin</code> notation of <code>void</code>
   */
  private kotlin.Unit setStream(Stream stream) {
    EventStreamRepository repository = EventStreamRepository.getOrCreate();

    // cancel a pending start delay
    if (startDelayDisposable != null) {
      startDelayDisposable.dispose();
    }
    currentStream = stream;
    // Like buttons accept presses only while the stream is IN_PROGRESS.
    setButtonsEnabled(currentStream.getStatus() == Stream.Status.IN_PROGRESS);

    if (stream.getStatus() == Stream.Status.FINISHED) {
      // this is `empty` substitution case
      repository
          .setCurrentStream(null);
      setTitleRes(string.active_acts_is_empty);
      busy = true;
      showStartTime.set(false);

      // Invalidate timers and force stop
      if(buttonState == ButtonState.PUSHED) {
        stopRecording();
      }

      // Disabling comes after the stop, so the IN_COOLDOWN that stopRecording may set is replaced
      // at once.
      setButtonState(ButtonState.DISABLED);
    } else {
      // Save current stream to local repository
      repository.setCurrentStream(stream);

      setTitle(stream.getName());

      if (stream.getStatus() == Stream.Status.NOT_STARTED) {
        busy = true;
        long startTime = stream.getStartTime();
        // Negative when the start time has already passed; the else branch then sets the delay to
        // 0.
        long delay = startTime - NetworkClock.getTrueTimeMillis();
        setButtonState(ButtonState.DISABLED);

        // More than a day away: show the date and wait until one day before the start. Within a day
        // the countdown starts at once, e.g. three hours away gives delay 0.
        if (delay > ONE_DAY_MILLIS) {
          showStartDate(startTime);
          // Example: a start 30 hours away shows the date, waits 6 hours, then counts down the
          // last 24 hours.
          delay -= ONE_DAY_MILLIS;
        } else {
          delay = 0;
        }

        // Kept in startDelayDisposable so that the next setStream can cancel it before it fires.
        addToComposite(
            startDelayDisposable = Completable.complete()
                .delay(delay, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(() -> onStartTimeReached(startTime),
                    this::onStartTimerError));

        // Reset state
        stopRecording();
      } else {
        // A started stream hides the start time and unblocks the button.
        showStartTime.set(false);
        busy = false;
        setButtonState(ButtonState.ACTIVE);
      }
    }

    return kotlin.Unit.INSTANCE;
  }

  private void setButtonsEnabled(boolean isEnabled) {
    binding.likeButton1.setEnabled(isEnabled);
    binding.likeButton2.setEnabled(isEnabled);
  }

  /**
   * Disposes any earlier subscription first. This method runs from both createView and
   * updateUserInfo, and without the dispose each click would be handled twice.
   */
  private void subscribeToButtons() {
    if (buttonsDisposable != null) {
      buttonsDisposable.dispose();
    }

    // The button state decides the action, so a click on ACTIVE starts a recording and a click on
    // PUSHED stops it.
    buttonsDisposable =
        Observable.merge(RxView.clicks(binding.activeAnimation),
            RxView.clicks(binding.activeAnimation2),
            RxView.clicks(binding.cooldownAnimation),
            RxView.clicks(binding.pushedAnimation))
            //  skip clicks while the button is in cooldown
            .filter(click -> buttonState != ButtonState.IN_COOLDOWN)
            //  skip disabled states
            .filter(click -> buttonState != ButtonState.DISABLED)
            .map(click -> buttonState != ButtonState.PUSHED) // ACTIVE clicks start recording, PUSHED clicks stop it
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                this::onRecordingChanged,
                Timber::e);
  }

  private void showStartDate(long time) {
    showStartTime.set(true);
    startTimeText.set(startDateFormat.format(new Date(time)));
  }

  private boolean isInBackground() {
    return foreground.isInBackground();
  }

  /**
   * Turns the time left into a clock reading: originTime is today's midnight plus the time left.
   * Example: 3 h 20 m left gives 03:20:00, and after 5 ticks the text shows 03:19:55. Ticks stop
   * after totalSeconds, ending at midnight. If the start has already passed, totalSeconds is
   * negative and nothing is emitted.
   */
  private void startCountdown(long startTime) {
    showStartTime.set(true);
    if (startTimeDisposable != null) {
      startTimeDisposable.dispose();
    }

    LocalDateTime start = LocalDateTime.ofInstant(Instant.ofEpochMilli(startTime), ZoneId.systemDefault());
    LocalDateTime now = LocalDateTime.ofInstant(Instant.ofEpochMilli(NetworkClock.getTrueTimeMillis()), ZoneId.systemDefault());
    LocalDateTime absoluteToday = LocalDateTime.of(now.toLocalDate(), LocalTime.MIDNIGHT);
    Duration d = Duration.between(now, start);
    final LocalDateTime originTime = absoluteToday.plus(d);
    long totalSeconds = d.getSeconds();

    addToComposite(
        startTimeDisposable = Observable
            .interval(0, 1, TimeUnit.SECONDS)
            .takeWhile(tick -> tick <= totalSeconds)
            .subscribeOn(Schedulers.computation())
            .map(originTime::minusSeconds)
            .map(todayFormatter::format)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(startTimeText::set,
                this::onStartTimeTodayError)
    );

    // Applies the showStartTime change to the views immediately, rather than at the next frame.
    binding.executePendingBindings();
  }

  private void startProgressTimers() {
    if (timerDisposable != null) {
      timerDisposable.dispose();
    }
    if (progressDisposable != null) {
      progressDisposable.dispose();
    }
    // publish().autoConnect() lets both subscribers below share one interval. It connects when the
    // first one subscribes.
    final Observable<Long> observable = Observable
        .interval(0, 1, TimeUnit.SECONDS)
        .subscribeOn(Schedulers.computation())
        .takeWhile(tick -> tick <= SYNOPSIS_DURATION_SECONDS)
        .publish()
        // share one timer between both subscribers
        .autoConnect();

    progressDisposable = observable
        .map(position -> (int) (position * 100 / SYNOPSIS_DURATION_SECONDS))
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(progress::set,
            this::onProgressError);
    timerDisposable = observable
        .map(LocalTime.MIDNIGHT::plusSeconds)
        .map(timerFormatter::format)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(timerText::set,
            this::onTimerError);

    addToComposite(progressDisposable);
    addToComposite(timerDisposable);
  }

  /**
   * Reached only through stopRecording after its recording check, so startProgressTimers has
   * already created both disposables.
   */
  private void resetProgress() {
    timerDisposable.dispose();
    progressDisposable.dispose();
    progress.set(0);
  }

  private Disposable subscribeToStreamList() {
    return EventStreamRepository
        .getOrCreate()
        .getFilteredEventsList()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(this::onStreamsLoaded, Timber::e);
  }

  /**
   * Example: with a bar maximum of 100, tick 600 yields 100 and ends the recording; the vibration
   * marks this automatic stop.
   */
  private void onProgressTick(int maxProgress, Integer currentProgress) {
    if (currentProgress == maxProgress) {
      stopRecording();
      vibrate();
    }
  }

  /**
   * Failed responses and empty bodies are dropped without a message; only errors are logged.
   */
  private Disposable subscribeToUserInfo() {
    return ZalveroApiManager.Companion.getInstance()
        .getUserInfo()
        .filter(Response::isSuccessful)
        .filter(model -> model.body() != null)
        .map(Response::body)
        .subscribe(this::updateUserInfo,
            Timber::e);
  }

  /**
   * Each sampled emission sends one like, however many presses fell in that second.
   */
  private void onLikeTick(Integer pressCount) {
    addToComposite(likeStream());
  }

  // Lifecycle

  @Override
  public boolean hasBlockingChild() {
    // Querying this has side effects: it drops the recording start time and cancels any scheduled
    // alarm. A later stopRecording then only closes the panel.
    recordingStartMillis = 0L;
    FragmentCreatedAlarmScheduler.cancelAlarm();

    return super.hasBlockingChild();
  }

  public void setTitleRes(final int resId) {
    setTitle(getStringRes(resId));
  }

  public void setTitle(final String title) {
    titleField.set(title);
  }

  /**
   * Uses the synopsis last stored by onSynopsisLoaded, together with the current stream's ids.
   */
  public void openLiveBroadcast() {
    int streamId = currentStream.getId();
    int channelId = currentStream.getChannelId();
    ActionDispatcher.INSTANCE.handleAction(getActivity(),
        ActionFactory.broadcastLiveAction(synopsis, streamId, channelId));
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Removes the listener added in the constructor, so no alarm is scheduled after destruction.
    foreground.removeListener(foregroundListener);
    EventStreamRepository.getOrCreate().pause();
  }

  @Override
  public View createView(Context context, ViewGroup container) {
    // The binding must exist before the subscriptions, setButtonState and setStream calls below,
    // since they all use it.
    binding = DataBindingUtil.inflate(LayoutInflater.from(context),
        layout.component_synopsis_create, container, false);
    binding.setComponent(this);
    subscribeToButtons();
    // User info is fetched only when no paid programs are stored yet.
    if (settings.getPayedPrograms().isEmpty()) {
      addToComposite(subscribeToUserInfo());
    }

    // force to CLOSED state
    setPanelState(PanelState.CLOSED);
    addToComposite(subscribeToStreamList());

    // Lottie image assets folder
    binding.activeAnimation.setImageAssetsFolder("images");
    binding.pushedAnimation.setImageAssetsFolder("images");
    binding.cooldownAnimation.setImageAssetsFolder("images");
    binding.activeAnimation2.setImageAssetsFolder("images");
    // Must be set before the first setButtonState call, which hides the previous animation view.
    currentAnimation = binding.activeAnimation;

    panelState.addOnPropertyChangedCallback(new androidx.databinding.Observable.OnPropertyChangedCallback() {
      @Override
      public void onPropertyChanged(androidx.databinding.Observable sender, int propertyId) {
        boolean isVisible = panelState.get() == PanelState.REC;
        binding.recIndicator.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        if (isVisible) {
          startBlinking(binding.recIndicator);
        } else {
          binding.recIndicator.clearAnimation();
        }
      }
    });
    setButtonState(CreateSynopsisComponent.ButtonState.DISABLED);
    // The maximum is read once, so onProgressTick compares against the bar's value at creation.
    int maxProgress = binding.progressBar.getMax();
    progress.addListener(p -> onProgressTick(maxProgress, p));
    binding.likeButton1.getOnLikeListeners().add(this::onLikeButton1Clicked);
    binding.likeButton2.getOnLikeListeners().add(this::onLikeButton2Clicked);

    // Emits the latest press once per second, and only if a press occurred. Example: five presses
    // within one second send one like.
    addToComposite(likeSubject.sample(1000, TimeUnit.MILLISECONDS)
        .subscribe(this::onLikeTick, Timber::e));
    AppEvents.INSTANCE.enterScreen("SCREEN_CREATE_FRAGMENT");

    // A stream already held by the repository is applied immediately, before the stream list
    // emits.
    Stream current = EventStreamRepository.getOrCreate().getCurrentStream();
    if (current != null) {
      setStream(current);
    }

    addToComposite(EventStreamRepository.getOrCreate()
        .getStreamVideos()
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(
            this::onSynopsisLoaded,
            Timber::e
        )
    );

    return binding.getRoot();
  }

  private void onSynopsisLoaded(MaybeModel synopsis) {
    // Stores the model whether present or not; hasSynopsis reports which case it is.
    hasSynopsis.set(synopsis.hasModel());
    this.synopsis = (Synopsis) synopsis.getModel();
  }

  /**
   * Called when the start delay has elapsed
   */
  private void onStartTimeReached(long startTime) {
    startCountdown(startTime);
  }

  private void onStartTimerError(Throwable error) {
    Timber.e(new RuntimeException(
        CreateSynopsisComponent.class.getName() + " showStartTimeSubscription", error));
    logMessageRes(string.unknown_error_try_later, null);
  }

  /**
   * needStart comes from the button state: true for a click on ACTIVE, false for one on PUSHED.
   */
  private void onRecordingChanged(Boolean needStart) {
    if (needStart) {
      startRecording();
    } else {
      stopRecording();
    }
  }

  @Override
  public void onPause() {
    super.onPause();

    // Reapplying the state replays its animation. In cooldown, it schedules another cooldown
    // timer, and the guard in onCoolDownFinished handles the duplicate.
    setButtonState(buttonState);
  }

  private void onCoolDownFinished(Long tick) {
    // The state may have changed before the timer fired, for example to DISABLED by setStream; in
    // that case the button is not reactivated.
    if (buttonState != ButtonState.IN_COOLDOWN) {
      return;
    }
    busy = false;
    setButtonState(ButtonState.ACTIVE);
  }

  private void onCoolDownError(Throwable error) {
    Timber.e(new RuntimeException(
        CreateSynopsisComponent.class.getName() + " coolDownAnimationTimer", error));
    // Same guard as onCoolDownFinished, so a failing timer also frees the button.
    if (buttonState != ButtonState.IN_COOLDOWN) {
      return;
    }
    busy = false;
    setButtonState(ButtonState.ACTIVE);
  }

  private void onStartTimeTodayError(Throwable error) {
    Timber.e(new RuntimeException(
        CreateSynopsisComponent.class.getName() + " showStartTimeTodaySubscription", error));
    logMessageRes(string.unknown_error_try_later, null);
  }

  private void onProgressError(Throwable error) {
    Timber.e(new RuntimeException(
        CreateSynopsisComponent.class.getName() + " createSynopsisProgressDisposable", error));
  }

  private void onTimerError(Throwable error) {
    Timber.e(new RuntimeException(
        CreateSynopsisComponent.class.getName() + " createSynopsisTimerDisposable", error));
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();

    // A view torn down mid-recording is stopped here. The screen-on flag is cleared and the
    // segment is dispatched, unless the app is in the background.
    if (panelState.get() == PanelState.REC) {
      stopRecording();
    }
  }
}
