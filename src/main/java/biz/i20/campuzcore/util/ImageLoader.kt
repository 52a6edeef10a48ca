/*
 * Turns Image entities into something that can be shown. A STATIC image is looked up first as a
 * file in the instance's default image directory, then as a drawable resource found by name. A
 * DOWNLOAD image is a URL resolved against the asset path in settings. applyImage feeds the result
 * into a Glide builder, and loadInto sets an ImageView directly. isImageLoadable and hasLocalImage
 * run the same lookups without loading anything. Every Glide request made here gets a server
 * signature and the default options.
 */
package biz.i20.campuzcore.util

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.VectorDrawable
import android.net.Uri
import android.widget.ImageView

import androidx.core.content.ContextCompat

import biz.i20.campuzcore.paging.appContext
import biz.i20.campuzcore.common.android.loadVector
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.campuzcore.saas.ZalveroServerInfoStorage
import biz.i20.campuzcore.util.storage.StorageFactory
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.entity.image.Image

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.signature.ObjectKey

import app.util.CommonUtils

import timber.log.Timber

/**
 * Image loading for [Image] entities:
 * Drawable resource
 * Remote image
 * File from the local image directory
 */
object ImageLoader {


    /**
     * These are applied last in applyImage, after the signature: no animation, and both the source
     * and transformed results are cached on disk.
     */
    private val defaultOptions: RequestOptions = RequestOptions().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL)

    /**
     * The signature key is "server" followed by the instance id, for example "server7". The same
     * model name therefore gets separate cache entries for each server instance.
     */
    private fun serverSignatureOptions() : RequestOptions {
        val serverName = "server" + ZalveroServerInfoStorage.instanceInfoOrEmpty().instanceId
        val sign = ObjectKey(serverName)
        return RequestOptions().signature(sign)
    }

    /**
     * Both the compat and the platform vector classes count as vectors. applyImage sends these
     * through loadVector, and loadInto draws them as a bitmap.
     */
    private fun isVectorLike(drawable: Drawable): Boolean {
        return drawable is VectorDrawableCompat || drawable is VectorDrawable
    }

    fun toDbImage(standardImage: AppImageSlot): EntityNode = newStaticImage(standardImage.getMachineName())



    /**
     * Create a static image for a given name
     */
    fun newStaticImage(imageName: String?): EntityNode {
        // The node stores only the name under "image" and the STATIC type value under "type".
        // Callers wrap it in Image(...).
        val imageModel = EntityNode()
        imageModel.setValue("image", imageName)
        imageModel.setValue("type", Image.Type.STATIC.typeValue)
        return imageModel
    }

    fun getDownloadUrl(imageName: String): String {
        // The image name is resolved against assetPath2 by CommonUtils.resolveUrl.
        val path = SettingsManager.getInstance().assetPath2;
        return CommonUtils.resolveUrl(imageName, path)
    }

    /**
     * True if local image is found:
     * local file
     * drawable
     * else: image need to be downloaded or not found
     */
    fun hasLocalImage(imageName: String?): Boolean {
        // A null or blank name is false. Otherwise this needs either a file in the default
        // directory or a non-zero drawable id. Unlike isImageLoadable, it does not try to inflate
        // the drawable.
        return imageName != null && !imageName.isBlank() && (
                StorageFactory.getInstanceDirectory().defaultDirectory.hasImage(imageName) ||
                        ZalveroUtils.getDrawableId(appContext(), imageName) != 0)
    }

    /**
     * True if there image can be loaded. (local image, drawable)
     * If online image, will not check availavility
     */
    fun isImageLoadable(ctx: Context, image: Image): Boolean {
        // A blank raw name fails before the type is even checked.
        if (image.nameRaw.isBlank()) return false;
        return when (image.type) {
            Image.Type.STATIC -> {
                val name = image.nameParsed;
                // A file in the default directory wins over a drawable resource with the same
                // name.
                val file = StorageFactory.getInstanceDirectory().defaultDirectory.findImage(name)
                if(file == null) {
                    val drawableId: Int = ZalveroUtils.getDrawableId(ctx, name)
                    if (drawableId == 0) {
                        return false
                    }
                    // An id can exist and still throw NotFoundException when inflated. That case,
                    // and a null drawable, count as not loadable.
                    try {
                        ContextCompat.getDrawable(ctx, drawableId) ?: return false;
                        return true
                    } catch (ignore: Resources.NotFoundException ) {

                    }
                    return false
                }
                // The directory returned a file, but it only counts if it still exists on disk.
                return file.exists();
            }
            Image.Type.DOWNLOAD -> {
                // Download images are reported as loadable without any network check.
                return true
            }
        }

    }

    /**
     * Applies the image to the request builder
     */
    fun <TranscodeType> applyImage(builder: RequestBuilder<TranscodeType>, image: Image?): RequestBuilder<TranscodeType> {
        // The application context is used for resource lookups, not a view's context.
        val ctx = appContext();

        val request: RequestBuilder<TranscodeType> = when {
            // A null image and a blank name both load an empty string; only the blank-name case is
            // logged, with the image id.
            image == null -> builder.load("")
            image.nameRaw.isBlank() -> {
                Timber.e("Error, image ${image.id} has no name.");
                builder.load("")
            }
            else -> when (image.type) {
                Image.Type.STATIC -> {
                    val name = image.nameParsed;
                    // Same lookup order as isImageLoadable: a local file first, then a drawable
                    // resource.
                    val file = StorageFactory.getInstanceDirectory().defaultDirectory.findImage(name)
                    if (file == null) {
                        // no file, try drawable resource
                        val drawableId: Int = ZalveroUtils.getDrawableId(ctx, name)
                        if (drawableId == 0) {
                            Timber.e("Failed to load image=${image}")
                            // With no file and no resource, the request is given a transparent
                            // drawable, so it completes and shows nothing.
                            builder.load(ColorDrawable(Color.TRANSPARENT))
                        } else{
                            // Vectors go through loadVector. Other drawables, and a null drawable,
                            // are loaded by resource id.
                            try {
                                val drawable = ContextCompat.getDrawable(ctx, drawableId);
                                if (drawable == null) {
                                    // null drawable ? unlikely
                                    builder.load(drawableId) //fallback to load id
                                } else if (isVectorLike(drawable)) {
                                    builder.loadVector(drawableId)
                                } else {
                                    builder.load(drawableId)
                                }
                            } catch (ignore: Resources.NotFoundException) {
                                // If inflating throws NotFoundException, the id is still tried
                                // through loadVector.
                                builder.loadVector(drawableId)
                            }

                        }
                    } else {
                        // file
                        builder.load(file)
                    }
                }
                Image.Type.DOWNLOAD -> {
                    // nameRaw, not nameParsed, is resolved into the download URL.
                    builder.load(getDownloadUrl(image.nameRaw))
                }
            }
        }.apply(serverSignatureOptions())
        // The signature and the defaults are applied to every branch above, including the empty
        // and transparent ones.
        return request.apply(defaultOptions);

    }

    /**
     * Returns true when something was set on the view. For DOWNLOAD, true only means a Glide load
     * has started. A resource that throws NotFoundException is still set, but the result is false.
     */
    fun loadInto(iv: ImageView, image: Image?): Boolean {
        val ctx = iv.context;
        if (image == null) {
            iv.setImageDrawable(null)
            return false
        } else if (image.nameRaw.isBlank()) {
            Timber.e("Error, image ${image.id} has no name.");
            iv.setImageDrawable(null)
            return false
        } else {
            return when (image.type) {
                Image.Type.STATIC -> {
                    val name = image.nameParsed;
                    val file = StorageFactory.getInstanceDirectory().defaultDirectory.findImage(name)
                    if (file == null) {
                        // no file, try drawable resource
                        val drawableId: Int = ZalveroUtils.getDrawableId(ctx, name)
                        if (drawableId == 0) {
                            Timber.e("Failed to load image=${image}")
                            iv.setImageDrawable(null)
                            return false
                        }
                        try {
                            // Vector drawables are set as a bitmap from ZalveroUtils2. Other
                            // drawables, and a null result, use setImageResource.
                            val drawable = ContextCompat.getDrawable(ctx, drawableId);
                            if (drawable == null) {
                                // A null drawable still falls back to setImageResource with the
                                // same id.
                                iv.setImageResource(drawableId);

                            } else if (isVectorLike(drawable)) {
                                //vector - load as bitmap
                                iv.setImageBitmap(
                                    ZalveroUtils2.getBitmapFromResource(ctx, drawableId)
                                )
                            } else {
                                iv.setImageResource(drawableId);
                            }
                            return true;
                        } catch (ignore: Resources.NotFoundException) {
                            iv.setImageResource(drawableId);
                            return false;
                        }

                    } else {
                        // file
                        if (file.exists()) {
                            // Any pending Glide request on this view is cleared first, so an
                            // earlier async load cannot overwrite the file image.
                            Glide.with(iv.context).clear(iv)
                            iv.setImageURI(Uri.fromFile(file));
                            return true;
                        } else {
                            iv.setImageDrawable(null)
                            return false
                        }

                    }
                }
                Image.Type.DOWNLOAD -> {
                    // Uses the same signature and default options as applyImage, so this shares
                    // cache entries with requests built there.
                    val downloadUrl = getDownloadUrl(image.nameRaw);
                    Glide.with(iv.context).load(downloadUrl)
                        .apply(serverSignatureOptions())
                        .apply(defaultOptions)
                        .into(iv)
                    return true;
                }
            }
        }
    }

}
