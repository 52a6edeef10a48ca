/*
 * Chooses the view factory for a data object by its type string and hands the object to it.
 */
package biz.i20.campuzcore.action

import biz.i20.campuzcore.factory.ContactFactory
import biz.i20.campuzcore.factory.DetailFactory
import biz.i20.campuzcore.factory.MessageFactory
import biz.i20.campuzcore.factory.PlaceFactory
import biz.i20.campuzcore.factory.UserFactory
import biz.i20.campuzcore.factory.ViewFactory
import biz.i20.data.database.entity.DataObject

/**
 * Фабрика различных данных в экран
 */
object ScreenComponentFactory {

    fun createComponent(obj: DataObject<*, *>): ViewFactory? {
        // Matching is exact and case-sensitive, so any other type, including "INSTANCE" in another
        // case, gives null for the caller to handle.
        return when(obj.type) {
            "exhibit" -> PlaceFactory(obj)
            "term" -> DetailFactory(obj)
            "user" ->  UserFactory(obj)
            "catalog" ->  ContactFactory(obj)
            "INSTANCE" -> MessageFactory(obj)
            else -> null
        }
    }
}
