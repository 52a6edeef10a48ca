/*
 * Holds what a group row shows and fills a row binding from it. create reads the name and comment
 * and builds an image request. That request uses a round letter avatar as both its placeholder and
 * its error image. bind then starts the request into the image view and sets both text views.
 */
package biz.i20.campuzcore.group.list

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.View
import androidx.core.content.res.ResourcesCompat
import app.view.setTextOrGone
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.databinding.GroupItemBinding
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.data.database.`object`.wrapper.ExhibitorSocial
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions
import com.amulyakhare.textdrawable.TextDrawable

data class ListGroupVm(
    private val name: String,
    private val comment: String,
    private val requestBuilder: RequestBuilder<Drawable>?
) {

    companion object {

        fun create(ctx: Context, group: ExhibitorSocial): ListGroupVm {
            return ListGroupVm(group.name, group.comment, buildAvatarRequest(ctx, group))
        }

        /**
         * Returns null only for a null group, and bind then hides the image. Otherwise the request
         * is only built here; it starts later in bind.
         */
        fun buildAvatarRequest(ctx: Context, group: ExhibitorSocial?) : RequestBuilder<Drawable>? {
            return group?.let {
                // The first character of the name, upper-cased. It is null when the name is empty.
                val name = group.name.firstOrNull()?.toString()?.toUpperCase()
                val color = ZalveroUtils2.getBubbleColor(group.id)
                // letter avatar used as the image placeholder
                val shapeBuilder = TextDrawable.builder()
                val configBuilder = shapeBuilder.beginConfig()
                configBuilder.textColor(Color.WHITE)
                configBuilder.bold()
                configBuilder.useFont(ResourcesCompat.getFont(ctx, BrandingSource.instance.getFontResource(ctx)))
                configBuilder.toUpperCase()

                val drawable = shapeBuilder.buildRound(name, color)

                // The circle crop applies to the loaded logo. The letter avatar shows while the
                // logo loads and also replaces it if loading fails.
                Glide.with(ctx)
                    .load(group.logoImageUrl)
                    .apply(RequestOptions.circleCropTransform().placeholder(drawable).error(drawable))
            }
        }
    }

    fun bind(binding: GroupItemBinding) {
        binding.image.apply {
            visibility = if (requestBuilder == null) View.GONE else View.VISIBLE
            requestBuilder?.into(this)
        }
        binding.name.setTextOrGone(name)
        binding.comment.setTextOrGone(comment)
    }

}
