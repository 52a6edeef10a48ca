package biz.i20.fire_android.activity

import biz.i20.fire_android.api.ErrorResponse

/**
 * The answer to marking an act as viewed: only its error part is read.
 */
class ActViewResponse : ErrorResponse()
