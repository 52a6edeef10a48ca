package biz.i20.campuzcore.network.exception

/**
 * Ends an upload chain of an asset queue when no asset is left to upload.
 */
class AllAssetsAreLodedException : Exception("All assets are loaded")
