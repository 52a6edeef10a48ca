/*
 * Holds the row data for a product list entry, including whether the current user has bookmarked
 * it.
 */
package biz.i20.campuzcore.place.info.list

import biz.i20.campuzcore.auth.session.UserTagManager
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.wrapper.ProductSection

data class ListProductVm(val name:String,
                         val price:String?,
                         val imageUrl:String,
                         val favorite:Boolean) {

    companion object{
        /**
         * favorite is read from the current UserTagManager when this is called, so it does not
         * follow later bookmark changes.
         */
        fun fromProduct(product: ProductSection)
                = ListProductVm(
                name = product.name,
                price = product.getFirstAvailableProduct()?.let { ViewHelper.formatPrice(it) },
                imageUrl = product.imageUrl,
                favorite = UserTagManager.getCurrent().isBookmarked(product.entity)
        )
    }
}
