/*
 * Builds the JSON body for creating a news post through a secondary constructor that takes the
 * editing view model. The message goes under the "info" key. Photo and preview URIs are turned
 * into attachments with the app context.
 */
package biz.i20.campuzcore.network.request

import biz.i20.campuzcore.attach.Attach
import biz.i20.campuzcore.news.attach.NewsWorkshopVm
import biz.i20.campuzcore.paging.appContext
import biz.i20.data.database.`object`.model.article.Article
import com.google.gson.annotations.SerializedName

class PostRequest(
    @SerializedName("name")
    private val name: String,

    @SerializedName("info")
    private val body: String,

    @SerializedName("format")
    private val format: String,

    @SerializedName("publicationDate")
    private val publicationDate: Long?,

    @SerializedName("publicationStatus")
    private val publicationStatus: String?,

    @SerializedName("image")
    private val image: Attach?,

    @SerializedName("imagePreview")
    private val imagePreview: Attach?
) {

    constructor(vm: NewsWorkshopVm) : this(
        name = vm.title,
        body = vm.message,
        format = vm.format.machineName,
        publicationDate = if (vm.publishNow) {
            // Publishing now sends no date, while a scheduled post sends publishDateTime.
            null
        } else {
            vm.publishDateTime
        },
        publicationStatus = if (vm.publishNow) {
            vm.status
        } else {
            // machineName is read from whichever status the if picks, so a scheduled post always
            // gets IDLE_FOR_PUBLISH.
            Article.Status.IDLE_FOR_PUBLISH
        }.machineName,

        image = vm.attachPhoto
            ?.let {
                // Each attachment is built only when its URI is set; without a URI the field stays
                // null.
                Attach.Factory
                    .fromUri(appContext(), it)
            },

        imagePreview = vm.attachPreview
            ?.let {
                Attach.Factory
                    .fromUri(appContext(), it)
            }

    )
}
