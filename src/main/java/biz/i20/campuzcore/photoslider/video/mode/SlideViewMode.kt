/*
 * Lists whether the slider shows its control panels or only the asset.
 */
package biz.i20.campuzcore.photoslider.video.mode

enum class SlideViewMode {
    WITH_CONTROLS,
    ONLY_ASSET
}
