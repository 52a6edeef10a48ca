package biz.i20.campuzcore.ui.engine.component.push

import biz.i20.campuzcore.push.PushListComponent

/**
 * The "pushManager" component: the list of pushes to manage.
 */
typealias PushManagerComponent = PushListComponent
