/*
 * Validation failure that carries an integer code; the companion lists the three codes the
 * email-code service throws.
 */
package biz.i20.campuzcore.ng.engine.component.auth.emailcode

class EmailCodeAuthException(val code: Int) : RuntimeException() {

    companion object {
        const val VALIDATION_MISSING_EMAIL = 1
        const val VALIDATION_INVALID_EMAIL = 2
        const val VALIDATION_MISSING_CODE = 3
    }
}
