package biz.i20.campuzcore.ng.engine.component.access

/**
 * Upload lifecycle. NOT_SENT becomes PENDING while an upload runs, then SENT on success or
 * NOT_SENT again if the server rejects it.
 */
enum class AccessStatus {
    /**
     * Transaction was not sent to the API.
     */
    NOT_SENT,

    /**
     * Transaction was not sent yet
     */
    PENDING,

    /**
     * Successfully sent to the API
     */
    SENT
}
