/*
 * Defines a bare Throwable subclass with no message, cause or extra fields.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.errors

class PhoneException : Throwable()
