/*
 * Signals that scanned text is not a valid unique-number link; it may wrap a cause.
 */
package biz.i20.campuzcore.userpoints.qr

class UniqueNumberParseException(throwable: Throwable? = null) : Throwable(throwable)
