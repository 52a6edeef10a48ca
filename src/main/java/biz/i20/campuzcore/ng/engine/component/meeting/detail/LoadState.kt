package biz.i20.campuzcore.ng.engine.component.meeting.detail

/**
 * Loading state.
 *
 * [LOADING] - Data is still being loaded.
 * [READY]   - Data is ready.
 */
enum class LoadState {
    /**
     * Declaration order gives LOADING ordinal 0 and READY ordinal 1.
     */
    LOADING, READY
}
