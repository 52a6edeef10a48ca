package biz.i20.fire_android.api3

import biz.i20.fire_android.activity2.UserLabel
import biz.i20.fire_android.model.Reaction
import io.reactivex.Single as y
import retrofit2.http.Body as a
import retrofit2.http.POST as o_2

/**
 * Posts a Reaction to fire/label and returns the resulting UserLabel.
 */
interface LabelService {
    @o_2("fire/label")
    fun postLabel(@a request: Reaction): y<UserLabel>
}
