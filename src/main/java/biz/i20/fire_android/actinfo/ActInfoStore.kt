package biz.i20.fire_android.actinfo

import android.content.Context

class ActInfoStore {
    /**
     * Public setter: assigning null makes the next getOrCreate build a fresh presenter.
     */
    var instance: ActInfoPresenter? = null

    // Creates the presenter on first use and hands back the same one afterwards.
    fun getOrCreate(ctx: Context, initialVm: ActInfoVm): ActInfoPresenter {
        val existing = instance
        // Later calls ignore initialVm; the state passed on the first call wins.
        if (existing != null) return existing
        val created = ActInfoPresenter(initialVm)
        instance = created
        return created
    }
}
