/*
 * Builds Glide avatar requests from user entities and chooses the image source when each request
 * is made. imageFieldName picks which field to read, based on the current user's verification
 * state and an app check. applyUserImage then reads that field as a URL string or as a repository
 * image id, or falls back to the entity's "image" lookup. Every request except the null-user case
 * gets defaultOptions, so loading shows the default avatar and falls back to it. hasImage repeats
 * the same field choice to answer without loading anything.
 */
package biz.i20.campuzcore.util

import android.content.Context
import android.graphics.drawable.Drawable
import app.access.EntityRepository
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.Param
import biz.i20.data.database.education.UserProfile
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.request.RequestOptions

object AvatarLoader {
    /**
     * Kullanıcı resmini yükle
     */
    fun loadUserImage(ctx: Context, user: EntityNode?): RequestBuilder<Drawable> {
        val glide = Glide.with(ctx).asDrawable()
        return applyUserImage(glide, user)
    }

    /**
     * Kullanıcı profilinden resmini yükle
     */
    fun loadAvatar(ctx: Context, profile: UserProfile?): RequestBuilder<Drawable> {
        return loadUserImage(ctx, profile?.entity)
    }

    /**
     * URL'den avatar yükle
     */
    fun loadImageUrl(ctx: Context, url: String): RequestBuilder<Drawable> {
        // Wraps the URL in a throwaway entity under "image", the same shape that the STRING branch
        // of imageByDirectImageField builds for a string field.
        val image = EntityNode().apply { putValue("image", url) }
        return Glide.with(ctx).loadDbImageDrawable(image)
            .apply(defaultOptions())
    }

    fun <TCT> applyUserImage(
        glide: RequestBuilder<TCT>,
        user: EntityNode?,
    ): RequestBuilder<TCT> {
        // A null user loads the default drawable directly, without defaultOptions.
        if (user == null) {
            return glide.load(DrawableRes.siis_ava_default)
        }

        val directImageField = imageFieldName()

        // Only the key's presence is checked here; if it holds neither a string nor a number,
        // image is null and the "image" lookup is not tried.
        val image = if (user.hasKey(directImageField)) {
            imageByDirectImageField(user, directImageField)
        } else {
            user.findImage("image")
        }

        return glide.loadDbImage(image).apply(defaultOptions())
    }

    fun defaultOptions() = RequestOptions()
        .dontAnimate()
        .placeholder(DrawableRes.siis_ava_default)
        .error(DrawableRes.siis_ava_default)

    /** Kullanıcının gösterilecek bir resmi olup olmadığını kontrol eder */
    fun hasImage(user: EntityNode?): Boolean {
        if (user == null) {
            return false
        }
        val directImageField = imageFieldName()
        // A missing or blank string falls through to an id lookup with getInt on the same field,
        // then to the "image" lookup; the result is false only when all three give null.
        val iid = user.getString(directImageField)?.takeIf { it.isNotBlank() }
            ?.let { EntityNode().apply { putValue("image", it) } }
            ?: EntityRepository.findImage(user.getInt(directImageField))
            ?: user.findImage("image")
        return iid != null
    }

    fun imageByDirectImageField(
        user: EntityNode,
        directImageField: String,
    ): EntityNode? {
        // The stored value type decides the meaning: a string is used as the URL itself, a number
        // as an id for EntityRepository.findImage.
        val image = when (user.findParam(directImageField)?.valueType) {
            Param.ValueType.STRING -> EntityNode().also {
                it.putValue("image", user.getString(directImageField))
            }
            Param.ValueType.NUMBER -> EntityRepository.findImage(user.getInt(directImageField))
            else -> null
        }
        return image
    }

    fun canShowAuthLabel(user: UserProfile) =
        FeatureFlags.isEnabled("showAuthLabel")
                && hasCurrentTag(user)

    fun canShowVerifiedLabel(user: UserProfile) =
        FeatureFlags.isEnabled("showVerifiedLabel")
                && AccessInteractor.current().containsRole(user.idList)

    fun hasCurrentTag(user: UserProfile): Boolean {
        val currentTag = SettingsManager.instance().currentTag
        return user.idList.contains(currentTag)
    }

    private fun imageFieldName() =
        if (!AccessInteractor.current().iAmVerified()
            && ZalveroUtil.appIs("fmsh")
        ) {
            "oldImageUrl"
        } else {
            "imageUrl"
        }
}
