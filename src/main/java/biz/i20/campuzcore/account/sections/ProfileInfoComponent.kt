/*
 * Shows a user's profile information section by wrapping its component object's root node as a
 * UserProfile and handing it to a ProfileNewInfoComponent binder, which creates the view. On each
 * bind, the profile entity is mapped into the provider's field list and the result goes to the
 * binder for display. The Factory builds the EntityQuery that tags this section by type.
 */
package biz.i20.campuzcore.account.sections

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.account.sections.points.ProfileNewInfoComponent
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.list.profile.mapper.DatabaseFieldMapper as ProfileFieldsBuilder
import biz.i20.campuzcore.ui.source.ProfileInfoSource
import biz.i20.campuzcore.list.profile.ProfileFields
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.education.UserProfile

class ProfileInfoComponent(obj: DataObject<*, *>, parent: BaseComponent?)
    : BaseEntityPage(obj, parent) {

    private val userPointsQuery = UserProfile(componentObject.rootNode())

    companion object Factory {
        fun create(user: UserProfile): EntityQuery {
            val query = EntityQuery(user)
            query.type = "PROFILE_INFORMATION_SECTION"
            return query
        }
    }

    /**
     * Must stay declared after userPointsQuery, because Kotlin runs property initializers in order
     * and the binder receives that profile.
     */
    private val binder = ProfileNewInfoComponent(
            this,
            userPointsQuery,
            ProfileInfoSource(activity)
    )

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val inflater = LayoutInflater.from(ctx)
        return binder.createView(ctx, inflater, group)
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        val fields = ProfileFieldsBuilder(userPointsQuery.entity).buildFields(ProfileFields.provider.getFields())
        binder.bindFields(fields)
    }


}
