package biz.i20.campuzcore.ng.engine.component.createsynopsiscomponent

/**
 * How long after a stream fragment is started its "fragment created" notification fires; the
 * fragment opened from it spans the same length.
 */
object NotificationDelays {
    const val DELAY_SECONDS = 60L
}
