package biz.i20.campuzcore.ui.engine.component.contacts

import biz.i20.campuzcore.usercontacts.UserContactsList

/**
 * The "contacts" component: the user's contact list.
 */
typealias ContactsComponent = UserContactsList
