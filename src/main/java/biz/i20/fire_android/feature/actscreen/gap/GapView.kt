/*
 * Manages the overlay shown instead of the video. It either shows error text or loads a background
 * and logo image. The view is inflated once and placed in the portrait container, and both
 * containers stay hidden until the first showGap. setAttached moves it to the fullscreen container
 * or back. showGap fills the content for the given PlayerGap and then makes both containers
 * visible on the UI thread.
 */
package biz.i20.fire_android.feature.actscreen.gap

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import biz.i20.fire_android.R.id as FireIds
import biz.i20.fire_android.R.layout as Ids
import biz.i20.fire_android.R.string as StringRes
import biz.i20.fire_android.app.AppConfig
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import com.bumptech.glide.Glide

class GapView(
    private val root: View,
    private val activity: Activity,
    private val containers: GapContainers
) {
    /**
     * Child views are looked up once in the inflated root.
     */
    private val backgroundImage: ImageView = root.findViewById(FireIds.background_image)
    private val logoImage: ImageView = root.findViewById(FireIds.logo_image)
    private val gapText: TextView = root.findViewById(FireIds.text)

    init {
        // The background starts with a white placeholder until a gap loads its own image.
        AppConfig.imageLoader(root.context)
            .placeholder(ColorDrawable(Color.WHITE))
            .into(backgroundImage)

        // The root starts in the portrait container, and both containers stay hidden until showGap
        // reveals them.
        containers.portraitContainer.addView(root)
        containers.portraitContainer.visibility = View.GONE
        containers.fullscreenContainer.visibility = View.GONE
    }

    fun setAttached(fullscreen: Boolean) {
        // Null when the root has no parent.
        val currentGroup = root.parent as? ViewGroup
        val targetGroup =
            if (fullscreen)
                containers.fullscreenContainer
            else
                containers.portraitContainer

        // The root moves only when the target differs, so repeated calls for the same mode do
        // nothing. It must leave its current parent before addView, or Android throws
        // IllegalStateException.
        if (currentGroup != targetGroup) {
            currentGroup?.removeView(root)
            targetGroup.addView(root)
        }
    }

    fun loadBackground(url: String?) {
        Glide.with(activity)
            .load(url)
            .into(backgroundImage)
    }

    fun loadLogo(url: String?) {
        Glide.with(activity)
            .load(url)
            .into(logoImage)
    }

    fun setGapText(text: CharSequence?) {
        gapText.setTextOrGone(text)
    }

    fun postContainersVisible(visible: Boolean) {
        // runOnUiThread runs at once on the UI thread and otherwise posts to it, so visibility
        // always changes on the UI thread, whichever thread calls this.
        activity.runOnUiThread { setContainersVisible(visible) }
    }

    private fun setContainersVisible(visible: Boolean) {
        containers.portraitContainer.setVisibleOrGone(visible)
        containers.fullscreenContainer.setVisibleOrGone(visible)
    }

    fun showGap(gap: PlayerGap) {
        when (gap) {
            is PlayerGap.ErrorGap -> {
                // TRANSLATION_NO_URL has no branch of its own and, like OTHER, gets the generic
                // error text.
                val text = when (gap.error) {
                    PlayerGapError.LOAD_VIDEO_ERROR ->
                        root.context.getString(StringRes.player_gap_err_load_video)

                    PlayerGapError.TRANSLATION_IS_PAUSED ->
                        root.context.getString(StringRes.player_gap_err_translation_paused)

                    PlayerGapError.TRANSLATION_IS_NOT_STARTED ->
                        root.context.getString(StringRes.player_gap_err_translation_not_started)

                    PlayerGapError.TRANSLATION_IS_OVER ->
                        root.context.getString(StringRes.player_gap_err_translation_is_over)

                    PlayerGapError.TRANSLATION_ONLY_WEB ->
                        root.context.getString(StringRes.player_gap_err_translation_only_web)

                    PlayerGapError.OTHER ->
                        root.context.getString(StringRes.player_gap_err_other)

                    else ->
                        root.context.getString(StringRes.player_gap_err_other)
                }
                // Loading null replaces images left by an earlier image gap, so an error gap shows
                // only its text.
                loadBackground(null)
                loadLogo(null)
                setGapText(text)
            }

            is PlayerGap.ImageGap -> {
                loadBackground(gap.imageUrl)
                loadLogo(gap.logoUrl)
                // An image gap hides the text view.
                setGapText(null)
            }
        }
        // Both containers are shown for either kind of gap, and setAttached decides which one
        // holds the view.
        postContainersVisible(true)
    }

    companion object {
        class GapViewFactory {

            fun create(activity: Activity, containers: GapContainers): GapView {
                // The parent is given only for layout parameters. attachToRoot is false because
                // GapView's init adds the root itself.
                val root = LayoutInflater.from(activity).inflate(
                    Ids.view_player_gap,
                    containers.portraitContainer,
                    false
                )
                return GapView(root, activity, containers)
            }
        }

        val factory = GapViewFactory()
    }
}
