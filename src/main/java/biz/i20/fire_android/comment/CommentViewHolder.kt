/*
 * Inflates the comment layout and styles its send button: the background and the idle icon depend
 * on alternative branding, while the send icon is shown on request. The button is dimmed either
 * for a number of seconds, with full opacity restored when a helper's stream completes, or through
 * a direct enabled flag.
 */
package biz.i20.fire_android.comment

import biz.i20.fire_android.config.toggle.FeatureToggle
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import biz.i20.fire_android.R
import app.util.CommonUtils
import ui.viewext.FabHelper as ViewUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import timber.log.Timber

class CommentViewHolder(val root: View) {

    companion object {
        fun inflate(ctx: Context, parent: ViewGroup?): CommentViewHolder {
            // attachToRoot is false, so the caller decides where the root is added.
            val rootView = LayoutInflater.from(ctx).inflate(R.layout.comment_componentt, parent, false)
            return CommentViewHolder(rootView)
        }
    }

    val input = root.findViewById<EditText>(R.id.comment)
    val sendButton = root.findViewById<ImageButton>(R.id.send)

    fun disableSendFor(seconds: Long): Disposable {
        sendButton.alpha = 0.3f
        // Full opacity is restored on the main thread once the helper completes; errors are only
        // logged and leave the button dimmed.
        return ViewUtil.disableForSeconds(sendButton, seconds.toInt()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { sendButton.alpha = 1.0f }, Timber::e)
    }

    fun setSendEnabled(enabled: Boolean) {
        sendButton.isEnabled = enabled
        sendButton.alpha = if (enabled) 1f else 0.3f
    }

    /**
     * Runs after input and sendButton are assigned, since Kotlin initializes properties and init
     * blocks in declaration order.
     */
    init {

        sendButton.setBackgroundResource(
           if( FeatureToggle.isAlternativeBranding()){
               R.drawable.feeleer_fire_comment_bg_replacer
           }
           else {
               R.drawable.fire_btn_gradient
           }
        )

        setSendIcon(false)
    }

    fun setSendIcon(sendIcon: Boolean) {

        val iconId = if (sendIcon) {
            R.drawable.ic_fire_send
        } else {
            if (FeatureToggle.isAlternativeBranding()){
                R.drawable.feeleer_fire_comment_replacer
            }
            else {
                R.drawable.fire_ic_fire
            }
        }

        sendButton.setImageBitmap(CommonUtils.loadBitmap(root.context, iconId))
    }
}
