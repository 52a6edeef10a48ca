/*
 * Wraps an EntityNode as a product. Its name, info, price, currency and link are each read as a
 * string on first access, then cached by a lazy delegate.
 */
package biz.i20.data.database.wrapper

import biz.i20.data.database.entity.EntityNode

class Product(entity: EntityNode):EntityWrapper<Product>(entity, ::Product) {

    private val nameLazy = lazy { entity.getString("name") }
    private val infoLazy = lazy { entity.getString("info") }
    /**
     * Price stays a string. ProductSection treats a blank price as a product that is not
     * available.
     */
    private val priceLazy = lazy { entity.getString("price") }
    private val currencyLazy = lazy { entity.getString("currency") }
    private val linkLazy = lazy { entity.getString("link") }

    val currency: String by currencyLazy
    val info: String by infoLazy
    val link: String by linkLazy
    val name: String by nameLazy
    val price: String by priceLazy
}
