/*
 * Lists the two states of the slider's bottom controls panel.
 */
package biz.i20.campuzcore.photoslider.video.mode

enum class ControlsExpandState {
    EXPANDED,
    COLLAPSED

}
