/*
 * An empty marker: passing one to CommentSection.bind obtains the default act info.
 */
package biz.i20.fire_android.component.section

class CommentSpacer
