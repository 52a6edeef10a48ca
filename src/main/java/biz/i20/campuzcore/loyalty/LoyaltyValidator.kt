package biz.i20.campuzcore.loyalty

/**
 * LoyaltyValidator
 *
 * Loyalliqlərin business qaydalarına görə validasiya edir.
 *
 * Daxilində rule-lar var və hər rule
 * ayrı-ayrı yoxlanılır.
 *
 * Bu class pure validation logic saxlayır,
 * UI və ya API-dən asılı deyil.
 */
class LoyaltyValidator(
    private val loyalties: List<CreateLoyaltySingleData>
) {

    /**
     * Təkrarlanan dəyərlər, lazy hesablanır.
     */
    private val duplicateCodesLazy by lazy {
        // Groups by currentValue, not uniqueCode, and includes items flagged for delete. Several
        // blank values also count as duplicates.
        loyalties
            .groupBy { it.currentValue }
            .filter { it.value.size > 1 }
            .map { it.key }
    }

    /**
     * Bütün loyalliqləri yoxla
     * və hansı itemlərdə xəta olduğunu qaytar.
     */
    fun validate(): LoyaltyValidateResult {

        // Order matters because only the first failing rule is reported. A blank item reports 1,
        // not 2.
        val validateRules = listOf(
            BlankCodeRule(),
            DuplicateCodeRule(),
            CodeLengthRule()
        )

        // If two items share a uniqueCode, the later pair overwrites the earlier one.
        val codeToError = mapOf(
            *loyalties
                .mapNotNull { loyalty ->
                    // İlk pozulan qaydanı tap
                    validateRules.firstOrNull { !it.isSatisfiedBy(loyalty) }
                        // Varsa errorCode qaytar
                        ?.let { loyalty.uniqueCode to it.errorCode }
                }
                .toTypedArray()
        )

        return LoyaltyValidateResult(codeToError)
    }

    /**
     * Abstract validation rule.
     *
     * Hər rule bir errorCode-a malikdir
     * və condition yoxlayır.
     */
    private abstract inner class LoyaltyRule(
        val errorCode: Int
    ) {

        /**
         * Loyalliq bu qaydaya uyğundurmu yoxla
         */
        abstract fun isSatisfiedBy(loyalty: CreateLoyaltySingleData): Boolean
    }

    /**
     * 1 - Boş loyalty dəyəri yoxla
     */
    private inner class BlankCodeRule() : LoyaltyRule(1) {
        override fun isSatisfiedBy(loyalty: CreateLoyaltySingleData): Boolean {
            return loyalty.currentValue.isNotBlank()
        }
    }

    /**
     * 2 - Dublikat dəyəri yoxla
     */
    private inner class DuplicateCodeRule() : LoyaltyRule(2) {

        override fun isSatisfiedBy(loyalty: CreateLoyaltySingleData): Boolean {
            return !duplicateCodesLazy.contains(loyalty.currentValue)
        }
    }

    /**
     * 3 - Dəyərin uzunluğunu yoxla
     */
    private inner class CodeLengthRule() : LoyaltyRule(3) {
        override fun isSatisfiedBy(loyalty: CreateLoyaltySingleData): Boolean {
            // The length is counted after trim. For example, " ABC1234 " counts as 7 and passes.
            val length = loyalty.currentValue.trim().length
            return allowedLengths.isEmpty() || length in allowedLengths
        }
    }

    companion object {
        /**
         * Only lengths 7, 8 and 17 pass CodeLengthRule.
         */
        private val allowedLengths = listOf(7, 8, 17)
    }
}
