/*
 * Holds the locality presenter's current place and tracks subscriptions through a delegated
 * SubscriptionTracker.
 */
package biz.i20.campuzcore.locality.header

import app.subscription.SubscriptionTracker
import app.subscription.Trackable
import biz.i20.campuzcore.location.Place

class LocalityInteractor(
    var place: Place?
) : Trackable by SubscriptionTracker() {
}
