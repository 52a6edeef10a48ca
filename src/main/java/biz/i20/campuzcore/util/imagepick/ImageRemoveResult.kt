package biz.i20.campuzcore.util.imagepick

/**
 * The user chose to remove the current image; carries no data.
 */
object ImageRemoveResult : ImagePickResult()
