/*
 * Builds a partial update body for a news post by comparing the editing view model before and
 * after changes. Title and message are sent only when they differ, status is always sent, and
 * format is always null. The publication date depends on publishNow. Photo and preview go through
 * resolveImage, which needs a Context to turn a new URI into an attachment.
 */
package biz.i20.campuzcore.network.request

import android.content.Context
import android.net.Uri
import app.calendar.util.ResourceUtils
import biz.i20.campuzcore.attach.Attach
import biz.i20.campuzcore.news.attach.NewsWorkshopVm
import com.google.gson.annotations.SerializedName

class PostUpdateRequest(

    @SerializedName("name")
    private val name: String? = null,

    @SerializedName("body")
    private val body: String? = null,

    @SerializedName("format")
    private val format: String? = null,

    @SerializedName("publicationDate")
    private val publicationDate: Long? = null,

    @SerializedName("publicationStatus")
    private val publicationStatus: String? = null,

    @SerializedName("image")
    private val image: Attach? = null,

    @SerializedName("imagePreview")
    private val imagePreview: Attach? = null

) {

    companion object Factory {

        // New attachment when added or replaced, an empty one when removed, null when unchanged.
        private fun resolveImage(
            context: Context,

            initial: Uri?,

            updated: Uri?,
        ): Attach? {
            val isAdded = initial == null && updated != null

            val isChanged = initial != null && updated != null && initial != updated

            val isDeleted = initial != null && updated == null

            // updated is non-null in both the added and the changed cases, so the !! here cannot
            // throw.
            return if (isAdded || isChanged) {
                Attach.Factory
                    .fromUri(context, updated!!)

            } else if (isDeleted) {
                Attach.Factory
                    .empty()

            } else {
                // Both URIs null, or the same URI on both sides, ends up here.
                null
            }

        }

        fun create(
            ctx: Context,
            initial: NewsWorkshopVm,
            updated: NewsWorkshopVm
        ): PostUpdateRequest {

            val name = ResourceUtils.instance.nullIfUnchanged(
                initial,
                updated,
                NewsWorkshopVm::title
            )

            val body = ResourceUtils.instance.nullIfUnchanged(
                initial,
                updated,
                NewsWorkshopVm::message
            )

            // Format is not compared and is always null.
            val format = null

            // Status is taken from updated without comparison, so it is sent on every update.
            val status = updated.status.machineName

            // The date is dropped when it is unchanged or when publishing now. For example, a
            // schedule moved from one time to another with publishNow false sends the new time.
            val publicationDate = if (initial.publishDateTime == updated.publishDateTime
                || updated.publishNow
            ) {
                null
            } else {
                updated.publishDateTime
            }

            val image = resolveImage(
                ctx,
                initial.attachPhoto,
                updated.attachPhoto
            )

            val imagePreview = resolveImage(
                ctx,
                initial.attachPreview,
                updated.attachPreview
            )


            return PostUpdateRequest(
                name = name,
                body = body,
                format = format,
                publicationDate = publicationDate,
                publicationStatus = status,
                image = image,
                imagePreview = imagePreview
            )

        }
    }
}
