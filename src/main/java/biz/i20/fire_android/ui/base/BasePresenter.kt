package biz.i20.fire_android.ui.base

import app.subscription.Trackable
import biz.i20.fire_android.R
import biz.i20.fire_android.base.exception.ModelException
import biz.i20.fire_android.result.Result
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import timber.log.Timber

/**
 * Subscription tracking is delegated to rxTrackable, so the presenter's disposables live in the
 * tracker passed in.
 */
open class BasePresenter<View : BaseView>(
    val viewState: View,
    private val rxTrackable: Trackable) : Trackable {
  protected fun <T> viewStateTransformer(): ObservableTransformer<Result<T>, T> {
    // Same as bind, with a no-op completion callback.
    return bindWithComplete(this@BasePresenter::noop, viewState)
  }

  protected fun showResourceToast(resId: Int) {
    viewState.showToastResource(resId)
  }

  // The presenters' compose(handleError()): failed results go to this presenter's view.
  protected fun <T> handleError(): ObservableTransformer<Result<T>, T> = viewStateTransformer()

  // The presenters' toast(R.string.x): a short toast of the resource text on the view.
  protected fun toast(resId: Int) = showResourceToast(resId)

  /** The back key: true when the presenter has handled it. */
  open fun onBackPressed(): Boolean = false

  private fun noop() {}
  override val taggedSubscriptions: MutableMap<String, Disposable>
    get() = rxTrackable.taggedSubscriptions

  override val compositeDisposable: CompositeDisposable
    get() = rxTrackable.compositeDisposable

  override fun track(disposable: Disposable): Disposable {
    return rxTrackable.track(disposable)
  }

  @JvmName("trackReceiver")
  fun Disposable.track(): Disposable = track(this)

  override fun trackWithTag(subscriptionTag: String, disposable: Disposable): Disposable {
    return rxTrackable.trackWithTag(subscriptionTag, disposable)
  }

  override fun addToComposite(disposable: Disposable): Disposable {
    return rxTrackable.addToComposite(disposable)
  }

  override fun disposeTag(subscriptionTag: String) {
    rxTrackable.disposeTag(subscriptionTag)
  }

  companion object {
    fun <T> bind(vs: BaseView): ObservableTransformer<Result<T>, T> {
      return bindWithComplete({}, vs)
    }

    // The presenters' compose(handleError(vs)): failed results go to the view, values pass on.
    fun <T> handleError(vs: BaseView): ObservableTransformer<Result<T>, T> = bind(vs)

    /**
     * A ModelException shows its message, or messageRes when the message is blank. The wrapped
     * cause, not the wrapper, goes to Timber.e.
     */
    fun handleError(e: Throwable?, vs : BaseView) {
      if (e is ModelException) {
        val message = e.message
        if (message.isNullOrBlank()) {
          vs.showDialogResource(e.messageRes)
        } else {
          vs.showDialogMessage(message)
        }
        if (e.isWrapped) {
          Timber.e(e.wrappedError)
        } else {
          Timber.e(e)
        }
      } else if (e is NullPointerException) {
        vs.showDialogResource(R.string.unknown_error)
        Timber.e(e)
      } else {
        // A null error or null message shows an empty string.
        vs.showDialogMessage(e?.message ?: "")
        Timber.e(e)
      }
    }

    fun <T> bindWithComplete(complete: Runnable, vs: BaseView): ObservableTransformer<Result<T>, T> {
      return ObservableTransformer { responseObservable: Observable<Result<T>> -> bindResponse(vs, complete, responseObservable) }
    }

    // Reports failed results to the view, runs the callback for every result and emits only successful values
    private fun <T> bindResponse(
        vs: BaseView,
        complete: Runnable,
        responseObservable: Observable<Result<T>>): ObservableSource<T> {
      return responseObservable
          .observeOn(AndroidSchedulers.mainThread())
          .doOnNext { result -> reportFailure(vs, result) }
          .doOnNext { result -> runComplete(complete, result) }
          .filter { result -> result.isSuccess() }
          .map { result -> result.getValue()!! }
    }

    private fun <T> reportFailure(vs : BaseView, result: Result<T>) {
      if (!result.isSuccess()) {
        val e = result.getError()
        handleError(e, vs)
      }
    }

    private fun <T> runComplete(complete: Runnable, result: Result<T>) {
      complete.run()
    }
  }
}
