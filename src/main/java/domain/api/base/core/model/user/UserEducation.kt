package domain.api.base.core.model.user

import com.google.gson.annotations.SerializedName

/**
 * One education entry of the user's profile: level, degree and years.
 */
data class UserEducation(
    @SerializedName("level") val level: Int? = null,
    @SerializedName("degreeId") val degreeId: Number? = null,
    @SerializedName("startYear") val startYear: Int? = null,
    @SerializedName("endYear") val endYear: Int? = null,
)
