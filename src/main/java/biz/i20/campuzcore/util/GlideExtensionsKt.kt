/*
 * Extension functions that send Glide requests through ImageLoader.applyImage, so every image
 * source takes the same resolution path. Database nodes, Image objects and plain static names all
 * become an Image, and a null input stays null. An AppImageSlot is turned into a static image by
 * its machine name, with disk and memory caching turned off. loadStandardImage also puts a
 * resource drawable in as the placeholder and sets up the same slot as an error fallback.
 */
package biz.i20.campuzcore.util

import android.content.Context
import android.graphics.drawable.Drawable

import biz.i20.campuzcore.resource.ResourceProvider
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.model.entity.image.Image

import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * The error request is built from clone(), so it is a separate request from this one. If the main
 * load fails, Glide retries with the slot as an uncached static image.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.loadStandardImage(ctx: Context, standardImage: AppImageSlot): RequestBuilder<TranscodeType> =
    placeholder(ResourceProvider.obtain().getDrawableResFor(ctx, standardImage))
        .error(clone().loadStandardImageCached(standardImage))

/**
 * Both caches are skipped, so each load reads the source again instead of reusing an earlier
 * result.
 */
fun RequestManager.loadStandardImageDrawable(image:AppImageSlot) = loadStaticImageDrawable(image.getMachineName())
    .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))

/**
 * A null node becomes a null Image, which applyImage turns into an empty-string load.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.loadDbImage(model: EntityNode?)
    = loadImage(if(model == null) null else Image(model))

fun <TranscodeType> RequestBuilder<TranscodeType>.loadImage(image: Image?)
     = ImageLoader.applyImage(this, image)

fun RequestManager.loadDbImageDrawable(model: EntityNode?)
        = loadImageDrawable(if(model == null) null else Image(model))

fun RequestManager.loadImageDrawable(image: Image?) = ImageLoader.applyImage(asDrawable(), image)

fun <TranscodeType> RequestBuilder<TranscodeType>.loadStandardImageCached(image: AppImageSlot)
    = loadStaticImage2(image.getMachineName()).apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))

/**
 * The name is wrapped in a static EntityNode by ImageLoader.newStaticImage and then resolved like
 * any other STATIC image.
 */
fun <TranscodeType> RequestBuilder<TranscodeType>.loadStaticImage2(imageName: String?) : RequestBuilder<TranscodeType>
        = loadImage(if(imageName == null) null else Image(ImageLoader.newStaticImage(imageName)))


fun RequestManager.loadStaticImageDrawable(imageName: String?) : RequestBuilder<Drawable>
        = loadImageDrawable(if(imageName == null) null else Image(ImageLoader.newStaticImage(imageName)))
