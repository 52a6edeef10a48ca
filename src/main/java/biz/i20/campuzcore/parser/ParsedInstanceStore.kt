/*
 * Contract for saving a parsed instance and tracking whether parsing finished; the companion
 * builds ProjectInfoStore instances through InstanceCache.
 */
package biz.i20.campuzcore.parser

import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.util.cache.InstanceCache

interface ParsedInstanceStore {
    fun saveInstance(instance: InstanceResponse)
    fun isParsed(): Boolean
    fun clear()
    companion object : InstanceCache<ParsedInstanceStore>(::ProjectInfoStore)
}
