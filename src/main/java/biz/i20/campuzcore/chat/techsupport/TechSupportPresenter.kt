/*
 * Drives a ChannelItemHolder for the tech support channel. It asks the interactor for the channel,
 * moves to the main thread, binds the result into the view, and switches the loading state off on
 * success or on error. The subscription is handed to track, and createView also starts with
 * loading off.
 */
package biz.i20.campuzcore.chat.techsupport

import android.content.Context
import android.view.ViewGroup
import app.ui.base.BaseController as ViewHolderPresenter
import biz.i20.data.database.channel.model.Channel
import io.reactivex.android.schedulers.AndroidSchedulers

class TechSupportPresenter(
  private val interactor: TechSupportInteractor
) : ViewHolderPresenter<ChannelItemHolder>(ChannelItemHolder.Factory) {
  companion object Factory {
    fun create() = TechSupportPresenter(
      interactor = TechSupportInteractor()
    )
  }

  override fun createView(ctx: Context, group: ViewGroup?): ChannelItemHolder {
    val holder = super.createView(ctx, group)
    holder.setLoading(false)
    return holder
  }

  fun loadTechSupportChannel(channels: List<Channel>) {
    val supportMemberDisposable = interactor
      .getTechSupportChannel(channels)
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(::onTechSupportChannelObtain, ::onTechSupportChannelError)
    // Hands the subscription to the base controller so it can be managed together with the view.
    track(supportMemberDisposable)
  }

  private fun onTechSupportChannelError(e: Throwable) {
    // The error itself is ignored. The row only stops loading and keeps its current content.
    getView()?.setLoading(false)
  }

  private fun onTechSupportChannelObtain(channel: Channel) {
    // getView() can return null, so each call is null-safe.
    getView()?.bindChannel(channel)
    getView()?.setLoading(false)
  }

}
