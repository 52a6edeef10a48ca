/*
 * Collects the content of an alert dialog through chained setters and later writes it into the
 * dialog's views. Each setter stores one group of alternative sources, such as a resource id,
 * bitmap, drawable, URL or file, and throws when more than one of them is non-null. create hands
 * this builder to a new ZalveroAlertDialog, whose view setup calls bindToView and whose dismissal
 * calls dismissListener. bindToView resolves each group by a fixed priority, resource ids first,
 * and loads images with Glide.
 */
package biz.i20.campuzcore.alert.dialog.builder

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import biz.i20.campuzcore.alert.dialog.ZalveroAlertDialog
import biz.i20.campuzcore.databinding.DialogAlertBinding
import biz.i20.campuzcore.paging.contextOf
import biz.i20.campuzcore.paging.loadDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.transition.Transition
import java.io.File

@SuppressLint("StaticFieldLeak")
class AlertBuilder {

    /**
     * At most one of these five icon sources is non-null, which setIcon enforces; bindToView shows
     * the icon view only when one is set.
     */
    private var iconResId: Int? = null
    private var iconBitmap: Bitmap? = null
    private var iconDrawable: Drawable? = null
    private var iconUrl: String? = null
    private var iconFile: File? = null

    /**
     * Background sources for the icon view, at most one non-null, loaded through IconTarget rather
     * than as the icon image.
     */
    private var bgResId: Int? = null
    private var bgBitmap: Bitmap? = null
    private var bgDrawable: Drawable? = null
    private var bgUrl: String? = null
    private var bgFile: File? = null

    /**
     * Tint for the icon image; bindToView prefers the resource id, though setIconTint lets only
     * one of the two be set.
     */
    private var tintResId: Int? = null
    private var tintColor: Int? = null

    /**
     * Tint for the icon view's background, resolved the same way as the icon tint.
     */
    private var tintBgResId: Int? = null
    private var tintBgColor: Int? = null

    private var titleResId: Int? = null
    private var titleText: CharSequence? = null

    private var messageResId: Int? = null
    private var messageText: CharSequence? = null

    /**
     * Defaults to the platform OK string, so the button gets a label even when no other button
     * text is set.
     */
    private var positiveResId: Int? = android.R.string.ok
    private var positiveText: CharSequence? = null

    /**
     * Read by ZalveroAlertDialog.onDismiss and called after the dialog's own dismissal handling.
     */
    var dismissListener: DialogInterface.OnDismissListener? = null
        private set

    var positiveAction: (() -> Unit)? = null
        private set

    /**
     * Reads only the builder's fields and leaves a view untouched when its group is unset, except
     * the icon view's visibility, which is always set.
     */
    @Suppress("ComplexMethod")
    fun bindToView(window: ZalveroAlertDialog, binding: DialogAlertBinding) {
        val context = binding.contextOf()
        val icon = binding.icon
        val title = binding.title
        val message = binding.message
        val button = binding.ok

        (tintResId?.let {
            // A resource id resolves through ContextCompat to a ColorStateList with its states,
            // and a plain color becomes a single-color list; with neither set, the current tint
            // stays.
            ContextCompat.getColorStateList(context, it)
        } ?: tintColor?.let {
            ColorStateList.valueOf(it)
        })?.let {
            ImageViewCompat.setImageTintList(icon, it)
        }

        (tintBgResId?.let {
            ContextCompat.getColorStateList(context, it)
        } ?: tintBgColor?.let {
            ColorStateList.valueOf(it)
        })?.let {
            ViewCompat.setBackgroundTintList(icon, it)
        }


        // True when any icon source is set, e.g. only iconUrl non-null gives visible; with none
        // the view is gone.
        icon.setVisibleOrGone(
            listOf(
                iconResId,
                iconBitmap,
                iconDrawable,
                iconUrl,
                iconFile
            ).firstOrNull { it != null } != null
        )

        // Takes the first non-null source in the order resId, bitmap, drawable, url, file; when
        // all are null the chain yields null and into is never called.
        Glide.with(icon).let {
            iconResId?.let { id ->
                it.loadDrawable(id)
            } ?: iconBitmap?.let { bm ->
                it.load(bm)
            } ?: iconDrawable?.let { d ->
                it.load(d)
            } ?: iconUrl?.let { u ->
                it.load(u)
            } ?: iconFile?.let { iFile ->
                it.load(iFile)
            }
        }?.apply {
            into(icon)
        }

        // The background source goes through IconTarget, which sets the result as the icon view's
        // background, so it does not replace the icon image.
        listOf(bgResId, bgBitmap, bgDrawable, bgUrl, bgFile).firstOrNull { it != null }
            .let {
                Glide.with(icon).load(it).into(IconTarget(icon))
            }

        // Each text takes its resource id over its literal text; with both null the view keeps
        // what the layout gave it.
        applyText(titleResId, titleText, title)
        applyText(messageResId, messageText, message)
        applyText(positiveResId, positiveText, button)

        // Dismissal is requested before positiveAction is invoked, so the action runs while the
        // dialog is already closing.
        button.setOnClickListener {
            window.dismiss()
            positiveAction?.invoke()
        }
    }

    /**
     * ZalveroAlertDialog reads builder in setupViews and onDismiss, so a dialog made without this
     * method has that lateinit field unset and throws on first access.
     */
    fun create(): ZalveroAlertDialog {
        val dialog = ZalveroAlertDialog()
        dialog.builder = this
        return dialog
    }

    /**
     * Does nothing when both are null; otherwise setTextOrGone receives the resolved text, with
     * the resource id winning.
     */
    private fun applyText(
        resId: Int?, text: CharSequence?,
        view: TextView
    ) {
        val context = view.context
        (resId?.let {
            context.getString(it)
        } ?: text)?.let {
            view.setTextOrGone(it)
        }
    }

    /**
     * Set icon of alert
     * @param resId drawable res id
     * @param bitmap bitmap to display
     * @param drawable drawable to display
     * @param url url to display from
     * @param file file locate to display from
     * @exception IllegalStateException if more than one parameter is non-null
     */
    fun setIcon(
        @DrawableRes resId: Int? = null,
        bitmap: Bitmap? = null,
        drawable: Drawable? = null,
        url: String? = null, file: File? = null
    ): AlertBuilder {
        // All five fields are overwritten, so a later call replaces an earlier source:
        // setIcon(resId = r) followed by setIcon(url = u) leaves iconResId null and only the URL
        // set. Calling with no arguments clears the icon.
        listOf(resId, bitmap, drawable, url, file).count { it != null }.let {
            if (it > 1) {
                throw IllegalStateException("Only one icon parameter may be set as non-null")
            }
        }
        iconResId = resId
        iconBitmap = bitmap
        iconDrawable = drawable
        iconUrl = url
        iconFile = file
        return this
    }

    /**
     * Set background of alert
     * @param resId drawable res id
     * @param bitmap bitmap to display
     * @param drawable drawable to display
     * @param url url to display from
     * @param file file locate to display from
     * @exception IllegalStateException if more than one parameter is non-null
     */
    fun setBackground(
        @DrawableRes resId: Int? = null,
        bitmap: Bitmap? = null,
        drawable: Drawable? = null,
        url: String? = null, file: File? = null
    ): AlertBuilder {
        // Same one-of rule and overwrite as setIcon; calling with no arguments clears the
        // background.
        listOf(resId, bitmap, drawable, url, file).count { it != null }.let {
            if (it > 1) {
                throw IllegalStateException("Only one bg parameter may be set as non-null")
            }
        }
        bgResId = resId
        bgBitmap = bitmap
        bgDrawable = drawable
        bgUrl = url
        bgFile = file
        return this
    }


    fun setBackgroundTint(
        @ColorRes resId: Int? = null,
        @ColorInt color: Int? = null,
    ): AlertBuilder {
        // Passing both a resource id and a color throws; passing neither clears the background
        // tint.
        listOf(resId, color).count { it != null }.let {
            if (it > 1) {
                throw IllegalStateException("Only one tint bg parameter may be set as non-null")
            }
        }

        tintBgResId = resId
        tintBgColor = color
        return this
    }

    fun setIconTint(
        @ColorRes resId: Int? = null,
        @ColorInt color: Int? = null,
    ): AlertBuilder {
        // Same rule as setBackgroundTint, applied to the icon image tint.
        listOf(resId, color).count { it != null }.let {
            if (it > 1) {
                throw IllegalStateException("Only one tint parameter may be set as non-null")
            }
        }

        tintResId = resId
        tintColor = color

        return this
    }

    fun setMessage(@StringRes resId: Int? = null, text: CharSequence? = null): AlertBuilder {
        // Both fields are replaced, so a later call with only text drops an earlier resource id.
        listOf(resId, text).count { it != null }.let {
            if (it > 1) {
                throw IllegalStateException("Only one message parameter may be set as non-null")
            }
        }
        messageResId = resId
        messageText = text
        return this
    }


    /**
     * Only one listener is kept; a second call replaces the first.
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener): AlertBuilder {
        dismissListener = listener
        return this
    }

    fun setTitle(@StringRes resId: Int? = null, text: CharSequence? = null): AlertBuilder {
        // Same one-of rule and overwrite as setMessage.
        listOf(resId, text).count { it != null }.let {
            if (it > 1) {
                throw IllegalStateException("Only one title parameter may be set as non-null")
            }
        }
        titleResId = resId
        titleText = text
        return this
    }


    // Shows the loaded drawable as the background of the icon view.
    private class IconTarget(private val imageView: ImageView) : CustomViewTarget<ImageView, Drawable>(imageView) {
        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            ViewCompat.setBackground(imageView, resource)
        }

        /**
         * A failed or cleared load leaves the icon view's current background as it is.
         */
        override fun onLoadFailed(errorDrawable: Drawable?) {}

        override fun onResourceCleared(placeholder: Drawable?) {}
    }

    companion object
}
