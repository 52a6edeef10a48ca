/*
 * Declares one shared Throwable singleton with no message, so every use refers to the same
 * instance.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.errors

object PhoneSentinelException : Throwable()
