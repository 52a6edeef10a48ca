/*
 * Top-level error helpers that pass a null tag, either to `AlertManager` or to a given sink.
 */
package biz.i20.campuzcore.view.alert

import biz.i20.campuzcore.view.AlertSink

/**
 * Error alerts through the shared alert hub.
 */
fun showError(error: Throwable?) = AlertManager.showThrowable(error, null)

fun showError(messageRes: Int) = AlertManager.showErrorRes(messageRes, null)

fun showError(message: CharSequence?) = AlertManager.showError(message, null)

/**
 * Goes through the sink, so a sink that overrides `showThrowable` receives this error.
 */
fun showError(sink: AlertSink, error: Throwable?) = sink.showThrowable(error, null)
fun AlertManager.showError(messageRes: Int) = showErrorRes(messageRes, null)
