package biz.i20.campuzcore.auth.tabs

/**
 * Тип авторизации.
 * Могут быть доступны несколько вариантов авторизации. В зависимости и типа вариант
 * покажется пользователю как вкладка в единой странице авторизации.
 */
enum class AuthType {
    /**
     * Declaration order does not set tab order; AuthComponent.buildAuthTypes does.
     */
    EMAIL_CODE,
    EMAIL,
    MAGIC_LINK,
    PHONE,
    WEB,
    SPBILF,
    OSTROV,
    USERNAME,
    CODE
}
