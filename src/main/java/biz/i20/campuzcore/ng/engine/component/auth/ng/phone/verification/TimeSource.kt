/*
 * Supplies the current timestamp that the presenter uses for every resend-window calculation.
 */
package biz.i20.campuzcore.ng.engine.component.auth.ng.phone.verification

/**
 * Проинкапсулируем текущее время.
 * */
interface TimeSource {
    fun getCurrentTimestamp(): Long
}
