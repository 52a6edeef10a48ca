/*
 * UserProfile wraps an EntityNode and exposes its stored fields as lazily read properties, so each
 * value is read from the entity on first access and then kept for the life of the wrapper. Several
 * keys hold JSON arrays, which are decoded with Gson into lists of SocialLink,
 * AdvancedRelationship, PointRecord and Assistant, with "[]" used when the key is absent. The
 * entity's children become EducationBlock wrappers, and fullName is built from the separate name
 * fields.
 */
package biz.i20.data.database.education

import app.access.providers.UserSession
import app.data.points.PointRecord
import app.core.shared.data.remote.model.user.UserInfo
import app.calendar.util.ResourceUtils
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.wrapper.EntityWrapper
import biz.i20.data.database.`object`.wrapper.SocialLink
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

open class UserProfile(
    entity: EntityNode
) : EntityWrapper<UserProfile>(entity, :: UserProfile) {
    companion object
    // --------------------------------------------------------------------------------------------------------
    val name by lazy { entity.getString("name") }
    val oldSurName by lazy { entity.getString("oldSurName") }
    val surName by lazy { entity.getString("surName") }
    val patronymic by lazy { entity.getString("patronymic") }
    /**
     * The first read of fullName also forces the lazy surName, oldSurName, name and patronymic
     * values.
     */
    val fullName by lazy { composeFullName() }
    val profession by lazy { entity.getString("profession") }
    val company by lazy { entity.getString("company") }
    val idNumber by lazy { entity.getString("idNumber") }
    // --------------------------------------------------------------------------------------------------------
    val info by lazy { entity.getString("info") }
    val additionalSpeakerInfo by lazy { entity.getString("additionalSpeakerInfo") }
    // --------------------------------------------------------------------------------------------------------
    val job by lazy { entity.getString("job") }
    val phone by lazy { entity.getString("phone") }
    val email by lazy { entity.getString("email") }
    val dateOfBirth by lazy { ResourceUtils.parseDate(entity.getString("dateOfBirth")) }
    // --------------------------------------------------------------------------------------------------------
    val linkedItems by lazy {
        entity.children
            .map { EducationBlock(it) }
    }

    /**
     * This is a plain getter rather than lazy, so the role ids are read from the entity again on
     * every access.
     */
    val idList get() = entity.roleIds
    // --------------------------------------------------------------------------------------------------------
    val imageUrl by lazy { entity.getString("imageUrl") }
    val imageId by lazy { entity.getInt("image") }
    val city by lazy { entity.getString("city") }

    /**
     * This reads the same "imageUrl" key as imageUrl, so the two properties always hold the same
     * value.
     */
    val photoUrl by lazy { entity.getString("imageUrl") }
    val oldImageUrl by lazy { entity.getString("oldImageUrl") }
    // --------------------------------------------------------------------------------------------------------
    val comment by lazy { entity.getString("comment") }
    /**
     * The same "points" key is also read as text by pointsJson below.
     */
    val points by lazy { entity.getInt("points") }
    val mutualPoints by lazy { entity.getInt("mutualPoints") }
    // --------------------------------------------------------------------------------------------------------
    val socialLinksJson by lazy { entity.getStringOr("socialLinks", "[]") }

    val socialLinks by lazy {
        // A malformed JSON string throws from Gson on the first access of this property, not when
        // the profile is constructed.
        Gson().fromJson<List<SocialLink>>(socialLinksJson, SocialLinksTypeToken().type)
    }

    /**
     * The TypeToken subclass keeps the generic List<SocialLink> type at runtime, which Gson needs
     * in order to build list elements of the right class.
     */
    private class SocialLinksTypeToken : TypeToken<List<SocialLink>>()
    // --------------------------------------------------------------------------------------------------------
    val advancedRelationshipJson by lazy { entity.getStringOr("advancedRelationship", "[]") }

    val advancedRelationships by lazy {
        Gson().fromJson<List<AdvancedRelationship>>(
            advancedRelationshipJson,
            AdvancedRelationshipsTypeToken().type
        )
    }

    private class AdvancedRelationshipsTypeToken : TypeToken<List<AdvancedRelationship>>()
    // --------------------------------------------------------------------------------------------------------
    val pointsJson by lazy { entity.getStringOr("points", "[]") }

    /**
     * Without this JVM name, the generated getter would be getUserPoints and would clash with the
     * explicit function of that name below.
     */
    @get:JvmName("userPointsList")
    val userPoints by lazy {
        // Because "points" may hold a number, any text that does not start with "[" gives an empty
        // list instead of a parse error. For example, "12" yields [], while "[{...}]" is decoded.
        if (!pointsJson.trimStart().startsWith("[")) emptyList<PointRecord>()
        else Gson().fromJson<List<PointRecord>>(
            pointsJson,
            UserPointsTypeToken().type
        )
    }

    fun getUserPoints(): List<PointRecord> = userPoints

    private class UserPointsTypeToken : TypeToken<List<PointRecord>>()
    // --------------------------------------------------------------------------------------------------------
    val assistantsJson by lazy { entity.getStringOr("assistants", "[]") }

    val assistants by lazy {
        Gson().fromJson<List<Assistant>>(
            assistantsJson,
            AssistantsTypeToken().type
        )
    }

    private class AssistantsTypeToken : TypeToken<List<Assistant>>()
    // --------------------------------------------------------------------------------------------------------
    /** The stored entity the profile is read from, which its modules come from. */
    val dataSource: EntityNode get() = entity

    /**
     * This is a getter, not lazy, so it compares against the current session user on each call.
     */
    val isCurrentUser get() = UserSession.userId() == id
    // --------------------------------------------------------------------------------------------------------
    override fun toString() = "$id : $fullName"
    // --------------------------------------------------------------------------------------------------------

    data class Assistant(
        @SerializedName("user") val user: UserInfo = UserInfo(),
        @SerializedName("role") val role: String = "",
        @SerializedName("rid") val rid : Int = 0,
    )

    // Surname, former surname in parentheses (if any), name and patronymic
    private fun composeFullName(): String {
        /**
         * A blank former surname becomes null here and is removed by filterNotNull; otherwise it
         * is wrapped in parentheses.
         */
        val oldSurNameBlock = oldSurName.takeIf { it.isNotBlank() }?.let { "($oldSurName)" }
        val fullName = listOf(surName, oldSurNameBlock, name, patronymic).filterNotNull()

        /**
         * For example, surName "Lee", oldSurName "Ray", name "Ann" and an empty patronymic join to
         * "Lee (Ray) Ann ", and trim removes the trailing space.
         */
        return  fullName.joinToString(" ").trim()
    }
}
