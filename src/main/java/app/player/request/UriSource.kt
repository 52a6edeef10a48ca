package app.player.request

/**
 * Media source pointing to a single URI.
 */
class UriSource private constructor(
    val uri: String,
    extension: String
): MediaSource(extension){

    companion object Factory{

        /**
         * The uri string is stored without checking it.
         */
        fun create(uri: String, extension: String): UriSource{
            return UriSource(uri,extension)
        }
    }
}
