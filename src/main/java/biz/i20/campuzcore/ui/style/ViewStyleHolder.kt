/*
 * Base for classes that build one view and bind a list of profile fields to it, keeping a shared
 * field registry for subclasses.
 */
package biz.i20.campuzcore.ui.style

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import biz.i20.campuzcore.list.profile.field.ProfileField
import biz.i20.campuzcore.app.base.field.registry.ProfileFieldRegistry

abstract class ViewStyleHolder(protected val map: ProfileFieldRegistry<ProfileField>) {

    abstract fun createView(ctx: Context, inflater: LayoutInflater, group: ViewGroup?): View

    abstract fun bindFields(fields: List<ProfileField>)
}
