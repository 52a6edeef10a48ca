/*
 * Starts screen builders: createTemplate wraps a Screen made from a template name, and
 * createTypeBuilder returns a property builder over an entity query set to the given type.
 */
package biz.i20.campuzcore.template

import biz.i20.campuzcore.action.EntityScreenBuilder
import biz.i20.campuzcore.action.ScreenBuilder
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.Screen

class ContentFactory {

    fun createTemplate(template: String): ScreenBuilder {
        return ScreenBuilder(Screen(template))
    }

    fun createTypeBuilder(type: String): EntityScreenBuilder.PropertyBuilder {
        val query = EntityQuery()
        query.type = type
        return EntityScreenBuilder.PropertyBuilder(query)
    }


}
