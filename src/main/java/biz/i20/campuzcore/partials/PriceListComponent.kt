/*
 * Lists the products from the parent entity's prices, one row each, with a divider decoration
 * between them. The part has content only when there is at least one price.
 */
package biz.i20.campuzcore.partials

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import biz.i20.campuzcore.R
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.list.ListContainer
import biz.i20.campuzcore.app.ui.component.partials.list.decoration.ListDecorator
import biz.i20.campuzcore.util.ZalveroUtils2 as LinkUtils
import biz.i20.campuzcore.util.ViewHelper
import biz.i20.data.database.wrapper.Product
import app.view.setTextOrGone
import app.view.setVisibleOrGone
import com.google.android.material.button.MaterialButton

class PriceListComponent(parent: BaseObjectComponent) :
    ListContainer(parent, ListDecorator(ContextCompat.getDrawable(parent.activity, R.drawable.price_list_divider))) {


    /**
     * The list of products is fixed at construction.
     */
    private val prices : List<Product> = dataStore
        .prices
        .map { Product(it) }

    override fun hasContent(): Boolean {
        return prices.isNotEmpty()
    }

    /**
     * Inflated against the list group but not attached. The caller adds the row.
     */
    private fun createPriceRow(inflater: LayoutInflater, group: ViewGroup, product: Product) : View {
        val layout = inflater.inflate(R.layout.partial_product_price,group,false)
        val name = product.name
        val priceText = ViewHelper.formatPrice(product)

        // A blank name puts the price in the title instead. For example, name "" and price text "5
        // €" gives title "5 €" and no separate price line.
        layout.findViewById<TextView>(R.id.title)
            .setTextOrGone(name.ifBlank { priceText })


        layout.findViewById<TextView>(R.id.description).setTextOrGone(product.info)
        // The price gets its own line only when the title shows the name
        layout.findViewById<TextView>(R.id.price).setTextOrGone(priceText.takeIf {name.isNotBlank() })



        val priceLink = product.link
        // The button stays hidden when the link is blank. The click listener is set either way.
        layout.findViewById<MaterialButton>(R.id.btn).setVisibleOrGone(priceLink.isNotBlank())
        layout.findViewById<MaterialButton>(R.id.btn).setOnClickListener {
            LinkUtils.openWebUrl(getActivity(), priceLink)
        }


        return layout
    }

    override fun buildItems(ctx: Context, parent: ViewGroup): List<View> {
        val inflater = ctx.inflaterFrom()


        return prices
            .map { createPriceRow(inflater, parent, it) }
    }


}
