/*
 * Holds the favourite checkbox of a view inflated from partial_favorite_2. The companion factory
 * inflates that layout without attaching it to the parent group, then builds the holder by looking
 * up favorite_btn.
 */
package biz.i20.campuzcore.favorite

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import app.ui.base.ViewHolderFactory
import biz.i20.campuzcore.R
import biz.i20.campuzcore.view.AlertViewHolder

class FavoriteViewHolder(root:View, val favoriteBtn: CheckBox):AlertViewHolder(root){

    companion object FavoriteViewHolderCreator:ViewHolderFactory<FavoriteViewHolder>(){
        override fun createView(ctx: Context, group: ViewGroup?): View {
            return LayoutInflater.from(ctx).inflate(R.layout.partial_favorite_2,group,false)
        }

        override fun createHolder(v: View): FavoriteViewHolder {
           // favoriteBtn is non-null, so a layout lacking favorite_btn throws here.
           return FavoriteViewHolder(v,v.findViewById(R.id.favorite_btn))
        }

    }
}
