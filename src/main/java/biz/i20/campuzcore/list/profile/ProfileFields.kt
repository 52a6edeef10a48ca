/*
 * Supplies the fixed list of profile field configurations (city, email, phone and info, in that
 * order), each paired with a localized text from string resources and a null third argument.
 * Callers reach it only through the provider property. Its getFields looks the strings up through
 * the app context on every call instead of caching them, so two calls return separate lists.
 */
package biz.i20.campuzcore.list.profile

import biz.i20.campuzcore.R.string as StringRes
import biz.i20.campuzcore.attach.menu.config.ConfigItem
import biz.i20.campuzcore.paging.appContext

object ProfileFields {
    abstract class Provider {

        abstract fun getFields(): List<ConfigItem>
    }

    val provider: Provider = object : Provider() {
        override fun getFields(): List<ConfigItem> {
            val context = appContext()

            return listOf(
                ConfigItem(
                    "city",
                    context.getString(StringRes.component_my_profile_field_city),
                    null
                ),
                ConfigItem(
                    "email",
                    context.getString(StringRes.component_my_profile_field_email),
                    null
                ),
                ConfigItem(
                    "phone",
                    context.getString(StringRes.component_my_profile_field_phone),
                    null
                ),
                ConfigItem(
                    "info",
                    context.getString(StringRes.component_my_profile_field_info),
                    null
                )
            )
        }
    }
}
