package biz.i20.campuzcore.askquestion

/**
 * One entry of the component's "theme" list, as the server sends it: [{"theme": "..."}].
 */
data class ThemeItem(val theme: String)
