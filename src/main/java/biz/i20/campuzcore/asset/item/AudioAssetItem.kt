/*
 * Row item for an audio file. It shows a fixed audio icon and, on click, hands the full audio list
 * and the clicked audio's id to the current component's screen through showAudios.
 */
package biz.i20.campuzcore.asset.item

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.ScreenNavigator as ComponentTracker
import biz.i20.data.database.`object`.wrapper.media.AudioMedia
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

class AudioAssetItem(
    asset: AudioMedia,
    private val allAudios: List<AudioMedia>
) : AssetItem<AudioMedia>(asset) {
    override val subtitle: CharSequence
        get() = asset.name.orEmpty()

    override fun onClick(activity: Activity) {
        super.onClick(activity)
        asset.let(this::playAudio)
    }

    override fun loadIcon(context: Context): RequestBuilder<Drawable> {
        val ic_media_item_audio = R.drawable.ic_media_item_audio
        return Glide.with(context).load(ic_media_item_audio).placeholder(ic_media_item_audio)
    }


    fun playAudio(audio: AudioMedia) {
        // Because of both safe calls, a click does nothing when there is no current component or
        // that component has no screen.
        ComponentTracker.currentComponent()?.screen?.showAudios(allAudios, audio.id)
    }

}
