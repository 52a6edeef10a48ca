/*
 * Feeds the links stored in a SocialLinksInteractor to a SocialLinksView. Attaching a view sets
 * its click handler and shows the stored links, and updateLinks replaces them and shows them
 * again.
 */
package biz.i20.campuzcore.socialinks

import android.app.Activity
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.view.EventAdapter
import biz.i20.data.database.`object`.wrapper.SocialLink

class SocialLinksPresenter(
    private val activity: Activity,
    private val interactor: SocialLinksInteractor
) : EventAdapter<SocialLinksView>(SocialLinksView.Factory) {

    companion object {
        fun create(activity: Activity): SocialLinksPresenter {
            return SocialLinksPresenter(activity, SocialLinksInteractor())
        }
    }

    override fun onViewAttached(v: SocialLinksView) {
        super.onViewAttached(v)
        v.clickHandler = ::onSocialLinkClick
        refreshLinks()
    }

    fun updateLinks(socialLinks: List<SocialLink>) {
        interactor.replaceLinks(socialLinks)
        refreshLinks()
    }

    private fun onSocialLinkClick(link: String) {
        ZalveroUtils2.openWebUrl(activity, link)
    }

    private fun refreshLinks() {
        // With no view attached nothing is shown; the stored links appear on the next
        // onViewAttached.
        getView()?.showLinks(interactor.links)
    }
}
