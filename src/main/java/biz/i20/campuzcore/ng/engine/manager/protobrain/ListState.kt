/*
 * Describes a list's display state as a Phase plus an optional error, and equals and hashCode both
 * use these two fields.
 */
package biz.i20.campuzcore.ng.engine.manager.protobrain

class ListState(
        /** Descrıbe what list should show */
        val state: Phase,
        /** Reason of ERROR states*/
        val error: Throwable? = null) {

    enum class Phase {
        DATA,
        PROGRESS,
        PROGRESS_PAGE,
        ERROR,

        ERROR_PAGE,

        EMPTY
    }

    /**
     * Throwable keeps identity equality, so two ERROR states that hold different exception objects
     * are unequal.
     */
    override fun equals(other: Any?) =
            (other as? ListState)?.let { other === this || (other.state === this.state && other.error == this.error) }
                    ?: false

    override fun hashCode(): Int {
        var result = state.hashCode()
        result = 31 * result + (error?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "ListState(state=$state, err=$error)"
    }


}
