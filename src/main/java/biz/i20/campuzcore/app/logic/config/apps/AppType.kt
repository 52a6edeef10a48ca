package biz.i20.campuzcore.app.logic.config.apps

/**
 * Which introduction a guide shows: the app's own, the fire module's, or the one for asking
 * questions.
 */
enum class AppType {
    ZALVERO,
    FIRE,
    QUESTION
}
