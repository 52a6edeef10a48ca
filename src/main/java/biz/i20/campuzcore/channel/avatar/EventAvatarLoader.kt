/*
 * Sets an event row's title and avatar image, either for the app itself or for a given entity.
 * Both branches load through Glide with the same default placeholder, so the avatar view shows it
 * until the image arrives.
 */
package biz.i20.campuzcore.channel.avatar

import android.content.Context
import app.access.EntityRepository
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.databinding.EventItemBinding
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.util.loadDbImageDrawable
import biz.i20.data.database.entity.EntityNode
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

object EventAvatarLoader {

    private val appSettings: SettingsManager = SettingsManager.getInstance()

    // Without an entity the app's own avatar and name are shown
    @JvmStatic
    fun loadAvatar(ctx: Context, entity: EntityNode?, b: EventItemBinding) {
        val options = RequestOptions()
                .placeholder(DrawableRes.siis_ava_default)

        if (entity == null) {
            val url = appSettings.avatarUrl
            // A blank configured name counts as unset, so the app label from BrandingSource is
            // used in its place.
            val title = appSettings.avatarName.takeUnless { it.isBlank() }
            b.setTitle(title
                    ?: BrandingSource.getAppLabel(ctx))
            Glide.with(ctx).load(url).apply(options).into(b.avatar)
        } else {
            b.setTitle(UserFormatter.getShortName(entity))
            // The entity keeps its image as an int key under "image", which is resolved through
            // EntityRepository before loading.
            val image = EntityRepository.findImage(entity.getInt("image"))
            Glide.with(ctx).loadDbImageDrawable(image).apply(options).into(b.avatar)
        }
    }
}
