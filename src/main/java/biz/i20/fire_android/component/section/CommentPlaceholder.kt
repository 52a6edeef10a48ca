/*
 * An empty marker: passing one to CommentSection.bind builds the comments controller.
 */
package biz.i20.fire_android.component.section

class CommentPlaceholder
