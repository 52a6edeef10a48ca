package biz.i20.campuzcore.ng.engine.component.pushworkshop

import biz.i20.campuzcore.auth.session.UserManager

/**
 * Builds an IllegalStateException whose message records the component's mode, the push extra read
 * from its component object, and the current user's number.
 */
class WorkshopIllegalStatePushException(pushWorkshopComponent: PushWorkshopComponent) :
    IllegalStateException(
        "Initial push cannot be null if mode is MODE_DUPLICATE. " +
                "Mode = ${pushWorkshopComponent.mode}, " +
                "pushId = ${pushWorkshopComponent.componentObject.getString(PushWorkshopComponent.EXTRA_PUSH)}, " +
                "userId = ${UserManager.getCurrent().getMyUniqueNumberOrLoad()}"
    )
