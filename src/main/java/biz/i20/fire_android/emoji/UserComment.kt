package biz.i20.fire_android.emoji

/**
 * The comment list's name for a label with its author's avatar, own-flag and emoji: UserLabelData.
 */
typealias UserComment = UserLabelData
