/*
 * Shares one presenter per provider through its store: only the first obtain's initialVm is used,
 * and current is null before that.
 */
package biz.i20.fire_android.actinfo

import android.content.Context

class ActInfoProvider {
    private val store: ActInfoStore = ActInfoStore()

    fun obtain(ctx: Context, initialVm: ActInfoVm): ActInfoPresenter =
        store.getOrCreate(ctx, initialVm)

    fun obtainDefault(ctx: Context): ActInfoPresenter = obtain(ctx, ActInfoVm.empty())

    fun current(): ActInfoPresenter? = store.instance
}
