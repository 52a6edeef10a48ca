package biz.i20.fire_android.broadcast.live

import f.c.r

interface LabelInteractor {

    fun start()

    fun resetScreen()

    fun authIfNeedAndGetIsLoggedIn(): r<Boolean>

    fun getLikesCount(): r<Int>

    fun getEmojiLabelCreated(): r<String>

    /**
     * Emits Unit: fire labels carry no name, unlike emoji labels.
     */
    fun getFireLabelCreated(): r<Unit>


}
