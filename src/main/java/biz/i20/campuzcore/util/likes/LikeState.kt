package biz.i20.campuzcore.util.likes

import biz.i20.campuzcore.observable.BooleanField
import biz.i20.campuzcore.observable.ObservableField

/**
 * The model to show in the "Like" button. It only lets you toggle the liked state
 */
interface LikeState {
    /**
     * True if the current model is liked by the current user
     */
    val liked: BooleanField

    val pending: BooleanField
    /**
     * The text representing how many times the current model was liked.
     */
    val countText: ObservableField<String>

    /**
     * Toggle the state of this model
     */
    fun toggle()

}
