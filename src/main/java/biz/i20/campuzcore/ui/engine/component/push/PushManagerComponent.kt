package biz.i20.campuzcore.ui.engine.component.push

import biz.i20.campuzcore.z.c.c.push.PushListComponent

/**
 * The "pushManager" component: the list of pushes to manage.
 */
typealias PushManagerComponent = PushListComponent
