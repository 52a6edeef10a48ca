/*
 * Exhibitor exposes an entity node's fields as lazy properties, each read on first access and then
 * cached. Simple fields are read from the node by key. The stand and the company contact lists are
 * stored as JSON text and parsed with Gson, with an empty object or array text as the fallback.
 * The image id is resolved through EntityRepository into an optional Attachment. ContentBlock and
 * its nested classes are Gson targets with private setters, so their values come from deserialized
 * JSON.
 */
package biz.i20.data.database.`object`.wrapper

import app.access.EntityRepository
import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

class Exhibitor(entity: EntityObject) : EntityWrapper<Exhibitor>(entity, ::Exhibitor) {

    val image: Int by lazy { entity.getInt("image") }

    /**
     * Reads image first, then returns null when the repository finds nothing for that id, and
     * otherwise wraps the result in an Attachment.
     */
    val linkedEntry: Attachment? by lazy {
        EntityRepository.findImage(image)?.let { Attachment(it) }
    }

    val logoImageUrl: String by lazy { entity.getString("logoImageUrl") }

    val name: String by lazy { entity.getString("name") }

    val info: String by lazy { entity.getString("info") }

    val description: String by lazy { entity.getString("description") }

    val link: String by lazy { entity.getString("link") }

    val companyName: String by lazy { entity.getString("companyName") }

    val companyTitle: String by lazy { entity.getString("companyTitle") }

    val annotation: String by lazy { entity.getString("annotation") }

    /**
     * Parses the stand JSON once; with the "{}" fallback, Gson builds a Stand whose screens keep
     * their default empty list.
     */
    val stand: Stand by lazy {
        val json = entity.getStringOr("stand", "{}")
        val gson = Gson()
        gson.fromJson(json, Stand::class.java)
    }

    /**
     * The four company lists follow the same pattern: the stored JSON array text, or the "[]"
     * fallback, is parsed into strings, so the fallback yields an empty list.
     */
    val companyAddresses: List<String> by lazy {
        val json = entity.getStringOr("companyAddresses", "[]")
        // The anonymous TypeToken subclass keeps the List<String> element type at runtime so Gson
        // knows what to build.
        val token = object : TypeToken<List<String>>() {}
        Gson().fromJson(json, token.type)
    }

    val companyEmails: List<String> by lazy {
        val json = entity.getStringOr("companyEmails", "[]")
        val token = object : TypeToken<List<String>>() {}
        Gson().fromJson(json, token.type)
    }

    val companyPhones: List<String> by lazy {
        val json = entity.getStringOr("companyPhones", "[]")
        val token = object : TypeToken<List<String>>() {}
        Gson().fromJson(json, token.type)
    }

    val companySiteUrls: List<String> by lazy {
        val json = entity.getStringOr("companySiteUrls", "[]")
        val token = object : TypeToken<List<String>>() {}
        Gson().fromJson(json, token.type)
    }

    companion object

    /**
     * Because its only parameter has a default, Stand has a no-argument constructor that Gson can
     * use.
     */
    class Stand(
        @SerializedName("screens")
        val screens: List<ContentBlock> = ArrayList()
    )

    /**
     * Fields without a public getter, such as id and delta, are still filled, because Gson writes
     * private fields directly.
     */
    class ContentBlock {
        @SerializedName("id")
        private var id: Int = 0

        @SerializedName("title")
        var title: String? = null
            private set

        @SerializedName("attachmentTitle")
        private var attachmentTitle: String? = null

        @SerializedName("section_title")
        var sectionTitle: String? = null
            private set

        @SerializedName("delta")
        private var delta: Int = 0

        /**
         * A "type" string that matches no Type entry deserializes to null.
         */
        @SerializedName("type")
        var type: Type? = null
            private set

        /**
         * Like type, a videoType value that matches neither constant deserializes to null.
         */
        @SerializedName("videoType")
        private var videoType: VideoType? = null

        @SerializedName("links")
        var links: List<ScreenLink>? = null
            private set

        @SerializedName("images")
        var images: List<ScreenImage>? = null
            private set

        @SerializedName("presentationUrl")
        var presentationUrl: String? = null
            private set

        @SerializedName("catalogUrl")
        var catalogUrl: String? = null
            private set

        @SerializedName("videoUrl")
        var videoUrl: String? = null
            private set

        /**
         * Gson maps JSON strings to these constants by their SerializedName annotations, not by
         * the machineName values.
         */
        enum class Type(private val machineName: String) {
            @SerializedName("image")
            IMAGE("image"),

            @SerializedName("presentation")
            PRESENTATION("presentation"),

            @SerializedName("video")
            VIDEO("video"),

            @SerializedName("links")
            LINKS("links"),

            @SerializedName("products_catalog")
            PRODUCTS_CATALOG("products_catalog")
        }

        enum class VideoType(private val machineName: String) {
            @SerializedName("youtube")
            YOUTUBE("youtube"),

            @SerializedName("vimeo")
            VIMEO("vimeo")
        }

        /**
         * A link entry with a title and a target; imageUrl is deserialized but kept private.
         */
        class ScreenLink {
            @SerializedName("title")
            var title: String? = null
                private set

            @SerializedName("imageUrl")
            private var imageUrl: String? = null

            @SerializedName("link")
            var link: String? = null
                private set
        }

        /**
         * Only imageUrl is readable from outside; title and description stay private after
         * deserialization.
         */
        class ScreenImage {
            @SerializedName("title")
            private var title: String? = null

            @SerializedName("imageUrl")
            var imageUrl: String? = null
                private set

            @SerializedName("description")
            private var description: String? = null
        }
    }


}
