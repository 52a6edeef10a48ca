package app.subscription

import f.c.f0.b_2

/**
 * Chaining form; the returned value comes from the tracker's addToComposite.
 */
fun b_2.addTo(trackable: Trackable): b_2 = trackable.addToComposite(this)

fun b_2.addToWithTag(subscriptionTag: String, trackable: Trackable): b_2 = trackable.trackWithTag(subscriptionTag, this)
