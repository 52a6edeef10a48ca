package biz.i20.campuzcore.views.dialog

/**
 * The screen a component is shown in, as far as the component may close it.
 */
interface ActivityState {
    fun dismiss()
}
