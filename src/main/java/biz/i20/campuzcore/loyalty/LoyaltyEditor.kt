package biz.i20.campuzcore.loyalty

import biz.i20.data.database.education.UserProfile
import io.reactivex.Single

/**
 * LoyaltyEditor
 *
 * User-un loyalty məlumatlarını redaktə edən əsas orkestr sinif.
 *
 * Bu class:
 *  - loyalty-ləri yükləyir
 *  - yenisini yaradır
 *  - silir və ya undelete edir
 *  - dəyəri update edir
 *  - validate edir
 *  - API-yə sinxronizasiya edir
 */
class LoyaltyEditor(
    private val user: UserProfile
) {

    /**
     * Yeni yaranan loyalty-lərə unikal “temp” id verilir.
     * Bu id serverdən gələn real id ilə eyni anlama gəlmir.
     */
    private var tempCounter: Int = 1

    /**
     * Bütün loyalty-lərin yerli siyahısı.
     * UserProfile-dan yüklənən və istifadəçi tərəfindən dəyişən data bu listdə saxlanılır.
     */
    val loyalties: MutableList<CreateLoyaltySingleData> = loadLoyalties(user).toMutableList()

    // ------------------------------------------------
    // Loader (UserProfile -> local model)
    // ------------------------------------------------

    /**
     * UserProfile icərisindəki advanced relationship-lərdən
     * loyalty type olanları filter edib CreateLoyaltySingleData formatına çevirir.
     *
     * initialValue və currentValue eyni dəyərlə başlayır.
     */
    private fun loadLoyalties(user: UserProfile): List<CreateLoyaltySingleData> {
        // Loaded items start with code, initial and current value all equal to the name, and are
        // not flagged. They count as edited only after a change. A name containing "temp" makes
        // the item temporary.
        return user.advancedRelationships
            .filter { it.type == "loyalty" }
            .map { CreateLoyaltySingleData(it.id, it.name, it.name, it.name, false) }
    }

    // ------------------------------------------------
    // Add
    // ------------------------------------------------

    /**
     * Yeni loyalty yaradır və list-ə əlavə edir.
     */
    fun addLoyalty() {
        val loyalty = createTempLoyalty()
        loyalties.add(loyalty)
    }

    /**
     * Temporary loyalty obyekt yaradır.
     */
    private fun createTempLoyalty(): CreateLoyaltySingleData {
        // The counter starts at 1 and is never reset, so codes stay unique within this editor even
        // after removals. The "temp" part is what marks the item temporary.
        val code = "temp_${tempCounter++}"
        // Values start empty, so a new item fails BlankCodeRule until a value is entered.
        return CreateLoyaltySingleData(0,  code, "", "", false)
    }

    // ------------------------------------------------
    // Update
    // ------------------------------------------------

    /**
     * uniqueCode-a görə loyalty tapılır
     * və value dəyişdirilir.
     */
    fun updateValue(uniqueCode: String, newValue: String) {
        // first() throws NoSuchElementException when no item has this code. With duplicate codes,
        // only the first item is changed.
        val item = loyalties.first { it.uniqueCode == uniqueCode }
        item.currentValue = newValue
    }

    // ------------------------------------------------
    // Delete / Undelete
    // ------------------------------------------------

    /**
     * Loyalty-nin delete statusunu dəyişdirir.
     *
     * Əgər artıq silinməyə işarələnibsə, işarə götürülür.
     * Əks halda temp isə list-dən tamamilə silinir,
     * deyilsə toDelete flagi true olur.
     */
    fun toggleDelete(uniqueCode: String) {

        // This throws when the code is absent, the same as in updateValue.
        val loyalty = loyalties.first { it.uniqueCode == uniqueCode }

        // Temporary items are never flagged, so they always go to removeOrMarkDeleted.
        if (loyalty.toDelete) {
            undelete(loyalty)
        } else {
            removeOrMarkDeleted(loyalty)
        }
    }

    /**
     * Silinmə statusunu geri alır.
     */
    fun undelete(loyalty: CreateLoyaltySingleData) {
        loyalty.toDelete = false
    }

    /**
     * Temp loyalty-ni list-dən silir,
     * real loyalty-ni isə delete olaraq işarələyir.
     */
    private fun removeOrMarkDeleted(loyalty: CreateLoyaltySingleData) {
        if (loyalty.isTemporary) {
            // A temporary item has no server copy, so dropping it from the list is enough.
            loyalties.remove(loyalty)
        } else {
            // Server items stay in the list so they can be undeleted. save() sends the delete.
            loyalty.toDelete = true
        }
    }

    // ------------------------------------------------
    // Validation
    // ------------------------------------------------

    /**
     * Bütün loyalty-lərin validasiyasını çağırır.
     *
     * Qaydalar LoyaltyValidator daxilində yoxlanılır.
     */
    fun validate(): LoyaltyValidateResult {
        // Items flagged for delete are validated as well.
        return LoyaltyValidator(loyalties).validate()
    }

    // ------------------------------------------------
    // Save
    // ------------------------------------------------

    /**
     * Loyalty-ləri backend-ə göndərir.
     *
     * delete / edit / create əməliyyatları
     * LoyaltyApiSync tərəfindən idarə olunur.
     *
     * Nəticə loyalty id-lərinin siyahısıdır.
     */
    fun save(): Single<List<Int>> {
        // The user's id is sent as author on every created or edited item.
        return LoyaltyApiSync(user.id).saveLoyalties(loyalties)
    }
}
