package biz.i20.campuzcore.loyalty

/**
 * CreateLoyaltySingleData
 *
 * Loyalty domain modelidir.
 * Həm istifadəçi profilindən gələn,
 * həm də local olaraq yaradılan loyalty üçün istifadə olunur.
 *
 * Validation və API sync üçün əsas data vahididir.
 */
data class CreateLoyaltySingleData(

    /**
     * Serverdə mövcud olan real id.
     * Temporary loyalty üçün 0 dəyəri istifadə olunur.
     */
    val id: Int,

    /**
     * Unikal kod.
     * Filter və identity üçün istifadə olunur.
     */
    val uniqueCode: String,

    /**
     * Yüklənmə zamanı olan ilkin dəyər.
     * Dəyişikliyi aşkarlamaq üçün istifadə olunur.
     */
    val initialValue: String,

    /**
     * İstifadəçinin dəyişdirdiyi cari dəyər.
     */
    var currentValue: String,

    /**
     * Item-in silinmək üçün işarələnib-işarələnmədiyi.
     */
    var toDelete: Boolean
) {

    /**
     * Item hələ serverdə yaradılmayıb.
     *
     * Kodunda "temp" olanlar müvəqqətidir.
     */
    val isTemporary: Boolean
        get() = uniqueCode.contains("temp")

    /**
     * Empty. It exists so that extension functions can be declared on
     * CreateLoyaltySingleData.Companion.
     */
    companion object
}
