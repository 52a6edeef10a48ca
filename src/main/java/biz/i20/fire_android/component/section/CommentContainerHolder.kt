/*
 * Holds the view group that receives the comment presenter's view.
 */
package biz.i20.fire_android.component.section

import android.view.ViewGroup

class CommentContainerHolder(val commentContainer: ViewGroup)
