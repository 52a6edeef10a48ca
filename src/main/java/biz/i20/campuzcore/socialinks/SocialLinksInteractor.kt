/*
 * Keeps the current social links in one mutable list, seeded from the constructor and replaced
 * wholesale by replaceLinks.
 */
package biz.i20.campuzcore.socialinks

import biz.i20.data.database.`object`.wrapper.SocialLink

class SocialLinksInteractor(initialLinks: List<SocialLink> = emptyList()) {

    val links = mutableListOf<SocialLink>()

    init {
        links.addAll(initialLinks)
    }

    fun replaceLinks(links: List<SocialLink>) {
        this@SocialLinksInteractor.links.clear()
        this@SocialLinksInteractor.links.addAll(links)
    }
}
