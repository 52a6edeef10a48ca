/*
 * Shows the social links of the parent's data through a SocialLinksPresenter, which owns the
 * section's view.
 */
package biz.i20.campuzcore.core.view.component.partials.social

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.partials.BaseComponent
import biz.i20.campuzcore.socialinks.SocialLinksPresenter
import biz.i20.data.database.`object`.wrapper.ExhibitorSocial

/**
 * The social links of the component's entity, one row each; the section has no content without
 * links.
 */
class SocialLinksSection(parentComponent: BaseObjectComponent) : BaseComponent(parentComponent) {

    /**
     * The links are read once when the section is built, so hasContent and onBind see the same
     * list.
     */
    private val links = ExhibitorSocial(dataStore).socialLinks

    /**
     * The presenter is created for the parent component's activity.
     */
    private val presenter = SocialLinksPresenter.create(parentComponent.activity)

    override fun hasContent(): Boolean = links.isNotEmpty()

    override fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View {
        // The presenter supplies the view, and its root is kept in root and returned.
        root = presenter.getOrCreateView(ctx, group).getRootView()
        return root
    }

    override fun onBind(view: View) {
        // Binding only pushes the stored links into the presenter's view.
        presenter.updateLinks(links)
    }
}
