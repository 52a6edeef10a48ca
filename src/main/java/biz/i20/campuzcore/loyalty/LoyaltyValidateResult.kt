package biz.i20.campuzcore.loyalty

/**
 * LoyaltyValidateResult
 *
 * Loyalti validationun ümumi nəticəsidir.
 *
 * Daxilində:
 *  - uniqueCode -> errorCode map saxlayır
 */
data class LoyaltyValidateResult(

    /**
     * Key: loyalty-nin unique kodu
     * Value: validasiya xəta kodu
     */
    val uniqueCodeToError: Map<String, Int>
) {

    /**
     * Əgər heç bir xəta yoxdursa true qaytarır.
     */
    val isValid: Boolean
        get() = uniqueCodeToError.isEmpty()

    /**
     * Empty. The map holds each item's uniqueCode at most once, together with the error code of
     * its first failed rule.
     */
    companion object
}
