// Stand-in for the Kotlin Android Extensions' synthetic view accessors (kotlinx.android.synthetic), which
// only the Gradle plugin generates: each accessor finds the view by its id name in the app's resources.
package kotlinx.android.synthetic

import android.view.View

/** The view with the id [name] under this view; fails when the layout has no such view. */
@Suppress("UNCHECKED_CAST")
fun <T : View> View.findSyntheticView(name: String): T {
    val id = resources.getIdentifier(name, "id", context.packageName)
    return (if (id != 0) findViewById<View>(id) else null) as T?
        ?: throw IllegalStateException("No view with id '$name' in ${javaClass.simpleName}")
}
