/*
 * Two modes, CREATE and EDIT, with no further state.
 */
package biz.i20.campuzcore.channel.create

enum class ChannelEditMode {
    CREATE,
    EDIT
}
