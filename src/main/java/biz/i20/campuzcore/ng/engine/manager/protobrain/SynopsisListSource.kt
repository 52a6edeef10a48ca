package biz.i20.campuzcore.ng.engine.manager.protobrain

import biz.i20.campuzcore.model.content.Synopsis
import io.reactivex.Single

/**
 * Paged by limit and offset; each manager gets one of these.
 */
interface SynopsisListSource {

    /** Fetches one page of rows. */
    fun fetchPage(limit: Int, offset: Int): Single<List<Synopsis>>
}
