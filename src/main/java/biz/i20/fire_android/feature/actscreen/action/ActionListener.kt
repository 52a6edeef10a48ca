package biz.i20.fire_android.feature.actscreen.action

/**
 * Callbacks for the action screen: a selected item, a refresh request and dismissal.
 */
interface ActionListener {
  fun onSelected(item: String)
  fun onRefresh()
  fun onDismiss()

  // The player's exit, sign-in and share requests, under the callbacks that carry them.
  fun exit() = onRefresh()
  fun openAuth() = onDismiss()
  fun openShare(url: String) = onSelected(url)
}
