package biz.i20.fire_android.ui.base

import app.subscription.Trackable
import biz.i20.fire_android.R
import biz.i20.fire_android.base.exception.ModelException
import biz.i20.fire_android.result.Result
import f.c.f0.a
import f.c.f0.b_2
import f.c.r
import f.c.u
import f.c.v

/**
 * Subscription tracking is delegated to rxTrackable, so the presenter's disposables live in the
 * tracker passed in.
 */
open class BasePresenter<View : BaseView>(
    val viewState: View,
    private val rxTrackable: Trackable) : Trackable {
  protected fun <T> viewStateTransformer(): v<Result<T>, T> {
    // Same as bind, with a no-op completion callback.
    return bindWithComplete(this@BasePresenter::noop, viewState)
  }

  protected fun showResourceToast(resId: Int) {
    viewState.showToastResource(resId)
  }

  private fun noop() {}
  override val taggedDisposables: Map<String, b_2>
    get() = rxTrackable.taggedDisposables

  override val compositeDisposable: a
    get() = rxTrackable.compositeDisposable

  override fun b_2.track(): b_2 {
    return with(rxTrackable) { this@track.track() }
  }

  override fun trackWithTag(subscriptionTag: String, disposable: b_2): b_2 {
    return rxTrackable.trackWithTag(subscriptionTag, disposable)
  }

  override fun addToComposite(disposable: b_2): b_2 {
    return rxTrackable.addToComposite(disposable)
  }

  override fun disposeTag(subscriptionTag: String) {
    rxTrackable.disposeTag(subscriptionTag)
  }

  companion object {
    fun <T> bind(vs: BaseView): v<Result<T>, T> {
      return bindWithComplete({}, vs)
    }

    /**
     * A ModelException shows its message, or messageRes when the message is blank. The wrapped
     * cause, not the wrapper, goes to o.a.a.d.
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
          o.a.a.d(e.wrappedError)
        } else {
          o.a.a.d(e)
        }
      } else if (e is NullPointerException) {
        vs.showDialogResource(R.string.unknown_error)
        o.a.a.d(e)
      } else {
        // A null error or null message shows an empty string.
        vs.showDialogMessage(e?.message ?: "")
        o.a.a.d(e)
      }
    }

    fun <T> bindWithComplete(complete: Runnable, vs: BaseView): v<Result<T>, T> {
      return v { responseObservable: r<Result<T>> -> bindResponse(vs, complete, responseObservable) }
    }

    // Reports failed results to the view, runs the callback for every result and emits only successful values
    private fun <T> bindResponse(
        vs: BaseView,
        complete: Runnable,
        responseObservable: r<Result<T>>): u<T> {
      return responseObservable
          .U0(f.c.e0.c.a.a())
          .K { result -> reportFailure(vs, result) }
          .K { result -> runComplete(complete, result) }
          .R { obj -> obj.isSuccess }
          .o0 { obj -> obj.value!! }
    }

    private fun <T> reportFailure(vs : BaseView, result: Result<T>) {
      if (!result.isSuccess) {
        val e = result.error
        handleError(e, vs)
      }
    }

    private fun <T> runComplete(complete: Runnable, result: Result<T>) {
      complete.run()
    }
  }
}
