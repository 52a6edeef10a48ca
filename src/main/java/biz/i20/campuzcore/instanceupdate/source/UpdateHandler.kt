/*
 * Contract for applying updates; apply sends each decision to the matching method.
 */
package biz.i20.campuzcore.instanceupdate.source

import io.reactivex.Completable

interface UpdateHandler {
    fun applySoft(updateSoft: UpdateSoft) : Completable
    fun applyHard() : Completable

    /**
     * NoUpdate completes immediately without calling either method.
     */
    fun apply(updateDecision: UpdateDecision):Completable {
        return when(updateDecision){
            NoUpdate -> Completable.complete()
            UpdateHard -> applyHard()
            is UpdateSoft -> applySoft(updateDecision)
        }
    }
}
