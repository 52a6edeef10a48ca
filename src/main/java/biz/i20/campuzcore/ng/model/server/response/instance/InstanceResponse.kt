package biz.i20.campuzcore.ng.model.server.response.instance

import com.google.gson.annotations.SerializedName
import common.net.api.model.server.response.ServerResponse

/**
 * Wie die Antwort des Servers mit der Anfrage für eine Instanz dekodiert wird
 */
class InstanceResponse : ServerResponse() {
    /**
     * Stays null when the response has no "data" field; only deserialization sets it.
     */
    @SerializedName("data")
    var data: InstanceData? = null
        private set
}
