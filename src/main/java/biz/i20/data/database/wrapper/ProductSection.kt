/*
 * Wraps an EntityNode as a product section. Every child node becomes a Product, and the first
 * product with a non-blank price can be picked out.
 */
package biz.i20.data.database.wrapper

import biz.i20.data.database.entity.EntityNode

class ProductSection(entity: EntityNode) : EntityWrapper<ProductSection>(entity, ::ProductSection) {

    private val nameLazy = lazy { entity.getString("name") }
    private val infoLazy = lazy { entity.getString("info") }
    private val linkLazy = lazy { entity.getString("link") }
    private val imageUrlLazy = lazy { entity.getString("imageUrl") }
    private val headerImageUrlLazy = lazy { entity.getString("headerImageUrl") }
    private val assetImageLazy = lazy { entity.getChildrenOfTypes("assetImage") }
    /**
     * Maps every child, whatever its type, to a Product. The list is built once and reused.
     */
    private val productsLazy = lazy { entity.children.map { Product(it) } }

    val imageUrl: String by imageUrlLazy
    val name: String by nameLazy
    val products: List<Product> by productsLazy
    fun getFirstAvailableProduct():Product?
    {
        // Returns null when the list is empty or every price is blank. For example, prices "" and
        // " " give null, while "" and "9.99" give the second product.
        return products.firstOrNull {
            it.price.isNotBlank()
        }
    }

}
