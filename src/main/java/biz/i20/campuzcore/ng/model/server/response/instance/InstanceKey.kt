package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.JsonObject

/**
 * The "settings" object of an instance, kept as sent: any change in it calls for a full reset.
 */
typealias InstanceKey = JsonObject
