/*
 * Turns users and channels into avatar keys and draws those keys into image views. The key
 * producers return a location, an android.resource URI, one of the fixed words ANONYMOUS_AVATAR,
 * TECH_SUPPORT or NO_AVATAR, or a letter tile key such as "A:42". loadImage tests a key in that
 * order: letter tile first, then resource URI, then the fixed words, and anything else goes to
 * Glide as a location. resourceIdToUri builds the same URI form that URI_PATTERN reads back.
 */
package biz.i20.campuzcore.channel.post

import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.widget.ImageView
import androidx.core.content.res.ResourcesCompat
import app.access.EntityRepository
import app.calendar.util.ResourceUtils
import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.paging.loadDrawable
import biz.i20.campuzcore.branding.BrandingSource
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.ImageLoader as ImageEntityLoader
import com.stfalcon.chatkit.commons.ImageLoader
import biz.i20.campuzcore.util.storage.StorageFactory
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.channel.model.Channel
import biz.i20.data.database.education.UserProfile
import com.amulyakhare.textdrawable.TextDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import java.io.File

object AvatarLoader : ImageLoader {

    /** The loader itself, for callers that reach it through its instance. */
    val instance: AvatarLoader get() = this

    /**
     * Built once from the application package name, so URIs for another package fall through to
     * the Glide branch. find searches anywhere in the key, so the pattern may also sit inside a
     * longer string.
     */
    private val URI_PATTERN =
        Regex("android.resource://${appContext().packageName}/(\\d+)")

    override fun loadImage(imageView: ImageView, imageKey: String?, payload: Any?) {
        val context = imageView.context

        // A letter tile key wins over every other form; "B:7" becomes a round B tile and nothing
        // is fetched.
        val letterDrawable = createLetterDrawable(context, imageKey)
        if(letterDrawable != null) {
            imageView.setImageDrawable(letterDrawable)
        } else {

            // A null key is matched as an empty string, finds nothing, and then reaches the else
            // branch of the when below.
            val parsed = URI_PATTERN.find(imageKey ?: "")
            if (parsed != null){
                // The digits group is the resource id; if it does not fit an Int, nothing is set
                // and the view keeps its previous image.
                val resId = parsed.groupValues.getOrNull(1)?.toIntOrNull()
                if (resId != null)
                    imageView.setImageDrawable(
                        ResourcesCompat.getDrawable(
                            context.resources,
                            resId,
                            null
                        )
                    )
            }else {
                when (imageKey){
                    "ANONYMOUS_AVATAR" -> {
                        Glide.with(context)
                            .loadDrawable(DrawableRes.ic_avatar_anonymous)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imageView)

                    }
                    "TECH_SUPPORT" -> {
                        Glide.with(context)
                            .loadDrawable(DrawableRes.ic_channel_tech_support_icon)
                            .into(imageView)
                    }
                    "NO_AVATAR" -> {
                        Glide.with(context)
                            .loadDrawable(DrawableRes.ic_my_profile_ava_placeholder)
                            .apply(RequestOptions.circleCropTransform())
                            .into(imageView)
                    }
                    else -> {

                        // File paths and download URLs from resolveImageUrl end up here, as does
                        // the empty key from a nameless channel.
                        Glide.with(context)
                            .load(imageKey)
                            .apply(
                                RequestOptions.circleCropTransform()
                            )
                            .into(imageView)
                    }
                }
            }
        }
    }

    /**
     * Retrieve url for image
     */
    fun userAvatarUrl(user: UserProfile): String? {
        val userEntity = user.entity
        val imageUrl = userEntity.getStringOrNull("imageUrl")

        // A non-blank imageUrl field wins. Otherwise an "image" key is used as an id for
        // EntityRepository and then resolved, giving null when no entity is found. With neither
        // field the NO_AVATAR key is returned.
        return when {
            imageUrl.isNullOrBlank().not() -> imageUrl
            userEntity.hasKey("image") -> EntityRepository.findImage(userEntity.getInt("image"))?.let { resolveImageUrl(it) }
            else -> "NO_AVATAR"
        }
    }

    fun channelAvatarKey(channel: Channel): String? {
        // Personal channels use the other user's avatar, or the anonymous key when personalUser is
        // null. Tech support gets its fixed key. Any other channel gets a letter tile key built
        // from the first character of its name and its id: "Math" with id 12 gives "M:12", and an
        // empty name gives "".
        return if (channel.isChannelType(Channel.ChannelType.PERSONAL)) {
            val personalUser = channel.personalUser
            if (personalUser == null) "ANONYMOUS_AVATAR" else userAvatarUrl(personalUser)
        } else if (channel.isChannelType(Channel.ChannelType.TECH_SUPPORT)){
            "TECH_SUPPORT"
        } else {
            val firstLetter = channel.name.firstOrNull()
            if (firstLetter == null) "" else "$firstLetter:${channel.id}"
        }
    }

    /**
     * @see Channel.findCurrentMember
     */
    fun userAvatarUrlOrNull(channel: Channel): String? {
        // Null when findCurrentMember finds no member; otherwise the member's avatar as resolved
        // by userAvatarUrl.
        val currentMember = channel.findCurrentMember()
        return currentMember?.let {
            userAvatarUrl(currentMember)
        }
    }

    private fun resolveImageUrl(entityObject: EntityNode): String {
        val image = entityObject.getString("image")

        // A blank image name yields an empty string. For static images, a stored file in the
        // default instance directory is preferred and its absolute path is returned. Failing that,
        // a drawable id is looked up by name and turned into an android.resource URI, which
        // loadImage later parses through URI_PATTERN. Other types become a download URL.
        return if (image.isBlank()) {
            ""
        } else {
            if (entityObject.getString("type") == "static") {
                val imageName = ResourceUtils.toResourceName(image)

                val file: File? = StorageFactory.getInstanceDirectory()
                    .defaultDirectory
                    .findImage(imageName)

                if (file != null) {
                    file.absolutePath
                } else {
                    resourceIdToUri(appContext(), ResourceUtils.getDrawableId(appContext(), imageName))
                }
            } else {
                ImageEntityLoader.getDownloadUrl(image)
            }

        }
    }

    fun resourceIdToUri(ctx: Context, resId: Int): String {
        return "android.resource://${ctx.packageName}/$resId"
    }


    // Keys of the form "<letter>:<digits>" become a coloured letter tile
    fun createLetterDrawable(ctx: Context, imageKey: String?): TextDrawable? {
        if (imageKey == null)
            return null

        // Exactly one colon is required, so "A:1:2" and "A" both give null.
        val parsed = imageKey.split(":")
        if (parsed.size != 2)
            return null
        val (firstLetter, id) = parsed

        // The prefix must be a single character and the suffix digits only.
        if (firstLetter.length != 1 || TextUtils.isDigitsOnly(id).not()) {
            return null
        }

        val letter = firstLetter.toUpperCase()
        // The colour is chosen from the numeric id alone, not from the letter.
        val color = ZalveroUtils2.getBubbleColor(id.toInt())
        val builder = TextDrawable.builder()
        builder.beginConfig().apply {
            textColor(Color.WHITE)
            bold()
            // The font comes from the default branding source.
            useFont(
                ResourcesCompat.getFont(
                    ctx,
                    BrandingSource.Default.get()
                        .getFontResource(ctx)
                )
            )
            toUpperCase()
        }
        return builder.buildRound(letter, color)
    }
}
