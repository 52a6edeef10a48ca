package biz.i20.campuzcore.common.android

import androidx.appcompat.content.res.AppCompatResources
import biz.i20.campuzcore.paging.appContext
import com.bumptech.glide.RequestBuilder

/**
 * Loads a vector drawable resource, which Glide cannot decode from its id, as an inflated drawable.
 */
fun <T> RequestBuilder<T>.loadVector(drawableId: Int): RequestBuilder<T> =
    load(AppCompatResources.getDrawable(appContext(), drawableId))
