package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.annotations.SerializedName
import biz.i20.data.network.response.Response as ServerResponse

/**
 * Wie die Antwort des Servers mit der Anfrage für eine Instanz dekodiert wird
 */
class InstanceResponse : ServerResponse() {
    /**
     * Only deserialization sets it; reading it when the JSON lacked "data" throws
     * UninitializedPropertyAccessException.
     */
    @SerializedName("data")
    lateinit var data: InstanceData
        private set
}
