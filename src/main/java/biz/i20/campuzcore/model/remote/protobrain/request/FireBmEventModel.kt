package biz.i20.campuzcore.model.remote.protobrain.request

/**
 * One reaction event of a profile as sent to the analytics API: the request the API manager
 * declares for it.
 */
typealias FireBmEventModel = biz.i20.campuzcore.model.remote.data.request.FireEvent
