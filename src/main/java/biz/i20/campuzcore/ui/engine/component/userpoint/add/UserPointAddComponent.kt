package biz.i20.campuzcore.ui.engine.component.userpoint.add

import biz.i20.campuzcore.points.rating.vote.UserPointAddFragment

/**
 * The "pointUserAdd" component: adding points to a user.
 */
typealias UserPointAddComponent = UserPointAddFragment
