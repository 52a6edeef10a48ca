package biz.i20.campuzcore.ng.engine.component.access

import com.google.gson.annotations.SerializedName

import app.core.data.remote.model.access.ApiResponse

/**
 * Generic wrapper that reads its payload from the "data" key. Other response fields come from
 * ApiResponse.
 */
data class EntityResponse<T>(
    @SerializedName("data") var data: T
) : ApiResponse()
