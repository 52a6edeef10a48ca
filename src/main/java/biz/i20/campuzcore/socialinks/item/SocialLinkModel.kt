package biz.i20.campuzcore.socialinks.item

import biz.i20.data.database.`object`.wrapper.SocialLink.LinkType

/**
 * link holds the text chosen in showLinks, which may be a title rather than a URL; url holds the raw link.
 */
class SocialLinkModel(
    val link: CharSequence,
    val linkType: LinkType?,
    val url: String
)
