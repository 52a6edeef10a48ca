/*
 * Carries an API response whose payload of type T comes from the JSON "data" field.
 */
package biz.i20.campuzcore.ng.engine.component.access

import com.google.gson.annotations.SerializedName

import biz.i20.data.network.response.Response as ApiResponse

data class EntityResponse<T>(
    @SerializedName("data") var data: T
) : ApiResponse()
