/*
 * Wraps the BannerBinding2 layout in a view holder whose model type is Unit, so it binds no data.
 */
package biz.i20.campuzcore.synopsis.holder

import biz.i20.campuzcore.databinding.BannerBinding2
import biz.i20.campuzcore.ui.adapter.BindingViewHolder
import kotlin.Unit

class BannerHolder(binding: BannerBinding2) : BindingViewHolder<Unit, BannerBinding2>(binding)
