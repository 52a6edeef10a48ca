package biz.i20.campuzcore.auth.strategy

/**
 * Validated inputs from a [LoginStrategy]
 */
data class ValidInput(
    val login : String,
    val password : String?
)
