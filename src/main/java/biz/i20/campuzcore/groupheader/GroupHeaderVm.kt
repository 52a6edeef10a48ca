/*
 * Group header display data; a null result from logoLoader hides the header's icon.
 */
package biz.i20.campuzcore.groupheader

import android.content.Context
import android.graphics.drawable.Drawable
import com.bumptech.glide.RequestBuilder

data class GroupHeaderVm(
    val logoLoader: (Context) -> RequestBuilder<Drawable>?,
    val title: CharSequence?,
    val comment: CharSequence?,
    val link: CharSequence?
)
