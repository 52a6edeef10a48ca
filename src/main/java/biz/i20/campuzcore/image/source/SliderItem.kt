package biz.i20.campuzcore.image.source

/**
 * Sealed Class for carousel items
 * Each carousel item can be a UrlItem or AssetItem
 */
sealed class SliderItem
