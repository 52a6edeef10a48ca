/*
 * Row item for a document. It shows a fixed document icon and, on click, runs the action given at
 * construction, which by default does nothing.
 */
package biz.i20.campuzcore.asset.item

import android.app.Activity
import android.content.Context
import android.graphics.drawable.Drawable
import biz.i20.campuzcore.R
import biz.i20.data.database.`object`.wrapper.media.DocumentMedia
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder

class DocumentItem(
    asset: DocumentMedia,
    private val onClick: (DocumentMedia) -> Unit = {}
) : AssetItem<DocumentMedia>(asset) {

    override val subtitle: CharSequence
        get() = asset.name.orEmpty()

    override fun onClick(activity: Activity) {
        super.onClick(activity)

        // This calls the constructor property named onClick, not this method, so there is no
        // recursion.
        onClick.invoke(asset)
    }

    override fun loadIcon(context: Context): RequestBuilder<Drawable> {
        val ic_document = R.drawable.ic_document
        return Glide.with(context).load(ic_document).placeholder(ic_document)
    }


}
