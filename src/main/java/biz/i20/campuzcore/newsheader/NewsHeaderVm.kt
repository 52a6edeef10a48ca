/*
 * Immutable view models for the news header: a null image or status part tells the view to hide
 * that part.
 */
package biz.i20.campuzcore.newsheader

import android.content.res.ColorStateList
import biz.i20.data.database.entity.EntityNode

data class NewsHeaderVm(val image:NewsHeaderImageVm? = null, val status:NewsHeaderStatusVm? = null) {

    data class NewsHeaderImageVm(val imageUrl:String, val image: EntityNode?)

    data class NewsHeaderStatusVm(val newsStatus: CharSequence? = null, val newsStatusBgTint: ColorStateList? = null)
}
