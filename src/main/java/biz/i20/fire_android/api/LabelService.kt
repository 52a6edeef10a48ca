/*
 * Declares one Retrofit POST endpoint that sends a Reaction as the body and returns a UserLabel.
 */
package biz.i20.fire_android.api

import biz.i20.fire_android.activity.UserLabel
import biz.i20.fire_android.model.Reaction
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

interface LabelService {
    @POST("fire/label")
    fun postLabel(@Body request: Reaction): Single<UserLabel>
}
