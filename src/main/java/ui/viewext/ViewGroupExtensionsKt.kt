package ui.viewext

import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.constraintlayout.helper.widget.Flow

/**
 * Adds multiple views to [ViewGroup].
 */
fun ViewGroup.addViews(views: List<View>) {
    // Views are added in list order. A view that already has a parent makes addView throw.
    views.forEach { addView(it) }
}

/**
 * Adds varargs array of views to [ViewGroup].
 */
fun ViewGroup.addViewArray(vararg v: View) = addViews(v.asList())

/**
 * Adds views to the parent of [Flow] and registers them with the flow.
 */
fun Flow.addViewsToFlow(views: List<View>) {
    val p = parent as? ViewGroup
    // If the Flow has no ViewGroup parent, nothing is added.
    if (p != null) {
        p.addViews(views)
        views.forEach { addView(it) }
    }
}

/**
 * Returns index of this view in its parent [ViewGroup], or -1.
 */
fun ViewParent.indexInParent(): Int {
    val v = this as? View
    val vg = parent as? ViewGroup
    return v?.let { vg?.indexOfChild(it) } ?: -1
}

/**
 * Returns list of all direct child views.
 */
val ViewGroup.childViews: List<View> get() = (0 until childCount).map { getChildAt(it) }

/**
 * Applies edit operation to view layout params and reapplies them.
 */
fun View.editLayoutParams(editor: (ViewGroup.LayoutParams) -> Unit) {
    val tmp = layoutParams
    editor(tmp)
    // Assigning layoutParams back requests a layout. Editing the object in place alone does not.
    layoutParams = tmp
}

/**
 * Applies typed edit operation to view layout params and reapplies them.
 */
@Suppress("UNCHECKED_CAST")
fun <LP : ViewGroup.LayoutParams> View.editLayoutParamsTyped(editor: (LP) -> Unit) {
    // The cast is unchecked. A wrong LP type fails only where the editor uses it.
    val tmp = layoutParams as LP
    editor(tmp)
    layoutParams = tmp
}

/**
 * Register a callback to be invoked when done action is detected.
 */
fun EditText.setOnDoneAction(action: () -> Unit) = setOnEditorActionListener { v, actionId, event ->
    event?.takeIf { it.keyCode == KeyEvent.KEYCODE_ENTER }.let {
        val keyboardEntered = (it?.action == KeyEvent.ACTION_UP)
        val keyboardPressed = (it?.action == KeyEvent.ACTION_DOWN)

        when (actionId) {
            // DONE and NEXT run the action and consume the event. For other actions, Enter key-up
            // runs the action. Enter key-down is consumed without running it, so the key-up is
            // still delivered.
            EditorInfo.IME_ACTION_DONE, EditorInfo.IME_ACTION_NEXT -> true.also { action() }
            else -> if (keyboardEntered) true.also { action() } else keyboardPressed
        }
    }
}

/**
 * Returns list of all descendant views including nested children.
 */
fun ViewGroup.getAllDescendants(): List<View> = buildList {
    for (child in childViews) {
        // Only leaf views are collected, in depth-first order, and ViewGroups themselves are left
        // out.
        addAll(if (child is ViewGroup) child.getAllDescendants() else listOf(child))
    }
}

/**
 * Returns parent view as [ViewGroup] or null if parent is not a ViewGroup
 */
fun View.getParentGroup(): ViewGroup? {
    return parent as? ViewGroup
}

/**
 * Removes this view from its parent ViewGroup if it has one.
 */
fun View.removeFromParent() {
    (parent as? ViewGroup)?.removeView(this)
}

/**
 * Removes view from the parent [ViewGroup] of [Flow] and from the flow itself.
 */
fun Flow.removeFromFlow(view: View) {
    (parent as? ViewGroup)?.removeView(view)
    removeView(view)
}

/**
 * Removes multiple views from [ViewGroup].
 */
fun ViewGroup.removeViews(views: List<View>) = views.forEach { this.removeView(it) }

/**
 * Replaces all current child [View]s with supplied views
 */
fun ViewGroup.replaceViews(views: List<View>) {
    // Children are removed before adding, so a view that is already a child can be added again
    // without a "child already has a parent" failure.
    removeAllViews()
    addViews(views)
}

/**
 * Replaces all current child [View]s with supplied views
 */
fun ViewGroup.replaceViewArray(vararg views: View) {
    removeAllViews()
    addViewArray(*views)
}
