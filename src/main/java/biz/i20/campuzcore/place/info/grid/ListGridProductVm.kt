/*
 * Flattens a product into the name, formatted price and image url shown by a grid cell.
 */
package biz.i20.campuzcore.place.info.grid

import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.wrapper.ProductSection

data class ListGridProductVm(val name:String,
                         val price:String?,
                         val imageUrl:String){
    companion object {
        /**
         * price is null when getFirstAvailableProduct returns null; otherwise its formatted value.
         */
        fun fromProduct(product: ProductSection): ListGridProductVm {
            return ListGridProductVm(
                    name = product.name,
                    price = product.getFirstAvailableProduct()?.let { ViewHelper.formatPrice(it) },
                    imageUrl = product.imageUrl
            )
        }
    }
}
