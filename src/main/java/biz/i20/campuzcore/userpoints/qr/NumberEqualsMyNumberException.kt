/*
 * Signals that a scanned code carries the current user's own number.
 */
package biz.i20.campuzcore.userpoints.qr

class NumberEqualsMyNumberException : Throwable()
