package biz.i20.fire_android.network.response

/**
 * A broadcast item as the server sends it: the act with its video and data layers.
 */
typealias ActResponse = biz.i20.fire_android.activity.ActInfo
