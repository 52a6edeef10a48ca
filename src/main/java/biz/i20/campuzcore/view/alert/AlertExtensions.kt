package biz.i20.campuzcore.view.alert

import biz.i20.campuzcore.view.AlertSink

/**
 * Shows the failure with no tag.
 */
fun AlertSink.showThrowable(throwable: Throwable?) = showThrowable(throwable, null)
