package biz.i20.campuzcore.loyalty

/**
 * CreateLoyaltySingleDataVm
 *
 * UI üçün data holder.
 */
data class CreateLoyaltySingleDataVm(

    /**
     * Loyalty-nin unikal kodu.
     */
    val uniqueCode: String,

    /**
     * İstifadəçinin daxil etdiyi və ya dəyişdiyi dəyər.
     */
    val value: String,

    /** Element silinməyə işarələnibmi */
    val toDelete: Boolean,

    /**
     * Validation xətasının mətni.
     */
    val error: String
)
