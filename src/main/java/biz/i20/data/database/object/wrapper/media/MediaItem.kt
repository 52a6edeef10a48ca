/*
 * Wraps an entity node as a typed media record whose common fields, such as name, date, preview
 * URL and source, are read lazily on first use. The Factory reads the entity's type string through
 * MediaType and picks the matching subclass. Each subclass passes its own constructor to
 * EntityWrapper as fabric and adds its own fields. SourceType turns the stored source text into an
 * enum with OTHER as the fallback.
 */
package biz.i20.data.database.`object`.wrapper.media

import biz.i20.data.database.entity.EntityNode as EntityObject
import biz.i20.data.database.`object`.wrapper.EntityWrapper
import biz.i20.data.database.entity.wrapper.gallery.GalleryAsset
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalTime

/*
    + info: String?
    + date: Date
    + previewUrl: String?
    + sourceType: "internal" | "external" | "other" [Default: other]

    - image: []
    - video: []
 */
open class MediaItem<Wrapper : MediaItem<Wrapper>>(
    entity: EntityObject,
    fabric: (EntityObject) -> Wrapper
) : EntityWrapper<Wrapper>(entity, fabric) {

    /**
     * Each constant lists every type string it accepts, so an entity typed either image or
     * assetImage maps to IMAGE.
     */
    enum class MediaType(vararg val types: String) {
        IMAGE("image", "assetImage"), VIDEO("video", "assetVideo"), AUDIO(
            "audio", "assetAudio"
        ),
        DOCUMENT("document"), GALLERY("assetGallery");

        companion object {
            /**
             * Returns null for a null string or for one that no constant lists; otherwise returns
             * the first constant whose aliases contain it.
             */
            fun fromType(string: String?): MediaType? = string?.let {
                values().firstOrNull() {
                    string in it.types
                }
            }
        }
    }

    enum class SourceType(val type: String) {
        INTERNAL("internal"), EXTERNAL("external"), OTHER("other");

        companion object {
            /**
             * Unlike MediaType, this never returns null: a null or unrecognised value becomes
             * OTHER.
             */
            fun fromType(string: String?) = values().firstOrNull {
                it.type == string
            } ?: OTHER
        }
    }

    companion object Factory {
        /**
         * An assetGallery type yields GalleryAsset, and an unknown or missing type yields null
         * instead of throwing.
         */
        fun create(entity: EntityObject) = when (MediaType.fromType(entity.type)) {
            MediaType.IMAGE -> ImageMedia(entity)
            MediaType.VIDEO -> VideoMedia(entity)
            MediaType.AUDIO -> AudioMedia(entity)
            MediaType.DOCUMENT -> DocumentMedia(entity)
            MediaType.GALLERY -> GalleryAsset(entity)
            null -> null
        }
    }

    // properties
    val type: String? by lazy { entity.type }
    val name: String? by lazy { entity.getString("name") }
    val info: String? by lazy { entity.getString("info") }
    val date by lazy { entity.getDateTime("date") }
    /**
     * The bound reference reads date when the object is constructed, so the date lookup runs then
     * rather than when localDate is first accessed.
     */
    val localDate: LocalDate by lazy(date::toLocalDate)
    val localTime: LocalTime by lazy(date::toLocalTime)

    /**
     * Reads the same date key as date, but as an integer.
     */
    val dateEpoch by lazy { entity.getInt("date") }

    // urls
    val previewUrl: String? by lazy { entity.getString("previewUrl") }

    // source
    val sourceType by lazy { SourceType.fromType(entity.getString("sourceType")) }

    /**
     * Because missing values default to OTHER, asking for OTHER returns true for entities that
     * have no sourceType.
     */
    fun hasSourceType(type: SourceType) = this.sourceType == type
    /**
     * Joins type and id with a colon, e.g. image:42.
     */
    override fun toString(): String = "$type:$id"
}
