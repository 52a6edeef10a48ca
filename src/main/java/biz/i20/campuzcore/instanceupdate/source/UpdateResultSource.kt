/*
 * Contract for a source that emits a single UpdateDecision.
 */
package biz.i20.campuzcore.instanceupdate.source

import io.reactivex.Single

interface UpdateResultSource {
    fun observeResults(): Single<UpdateDecision>
}
