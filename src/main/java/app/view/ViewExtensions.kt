package app.view

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.EditText
import android.widget.TextView

fun pxToDp(px: Int): Int {
    // Truncates toward zero: 3 px at density 2 gives 1.
    return (px / Resources.getSystem().displayMetrics.density).toInt()
}

fun dpToSp(dp: Int): Int {
    // At density 2, 10 dp gives 20 px, then 30.
    return (dpToPx(dp) * 1.5).toInt()
}

fun dpToPx(dp: Int): Int {
    return (dp * Resources.getSystem().displayMetrics.density).toInt()
}

@JvmName("dpToPxOf")
fun Int.dpToPx(): Int = dpToPx(this)

@JvmName("pxToDpOf")
fun Int.pxToDp(): Int = pxToDp(this)

val Int.dp: Int get() = dpToPx(this)

fun TextView.setHtmlWithLinks(text: String?) {
    val escaped = text?.replace("/#/g".toRegex(), "%23") ?: ""
    this.text = Html.fromHtml(escaped)
    this.movementMethod = LinkMovementMethod.getInstance()
}

fun TextView.setHtmlText(text: String?) {
    val escaped = text?.replace("/#/g".toRegex(), "%23") ?: ""
    this.text = Html.fromHtml(escaped)
}

fun TextView.setHtmlOrHide(text: String?) {
    // The text is applied even when hidden; null becomes an empty string.
    visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    setHtmlWithLinks(text)
}

fun EditText.moveCursorToEnd() {
    // Collapses the selection to a caret after the last character.
    setSelection(text.length)
}

fun Drawable.resizeDrawableSquare(newSize: Int): Drawable = resizeDrawable(newSize, newSize)

fun Drawable.resizeDrawable(newWidth: Int, newHeight: Int): Drawable {
    // Returns this same instance when the size already matches. Otherwise this drawable's bounds
    // are changed as a side effect.
    return if (intrinsicWidth != newWidth || intrinsicHeight != newHeight) {
        val newBitmap = Bitmap.createBitmap(
            newWidth,
            newHeight,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(newBitmap)
        setBounds(0, 0, newWidth, newHeight)
        draw(canvas)

        BitmapDrawable(newBitmap)
    } else {
        this
    }
}

infix fun TextView.setTextOrGone(text: CharSequence?) {
    // The text is set even when the view is hidden.
    visibility = if (text.isNullOrBlank()) View.GONE else View.VISIBLE
    setText(text)
}

/** The same, for callers that pass the view. */
@JvmName("setTextOrGoneOf")
fun setTextOrGone(view: TextView, text: CharSequence?) = view.setTextOrGone(text)

fun TextView.setTextOrInvisible(text: CharSequence?) {
    // A blank value leaves the previous text in place while hiding the view.
    if (text.isNullOrBlank()) {
        visibility = View.INVISIBLE
    } else {
        this.setText(text)
        visibility = View.VISIBLE
    }
}

infix fun View.setVisibleOrGone(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/** The same as view.setVisibleOrGone(visible). */
@JvmName("setVisibleOrGoneOf")
fun setVisibleOrGone(view: View, visible: Boolean) = view.setVisibleOrGone(visible)

fun View.setVisibleOrInvisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.INVISIBLE
}
