package biz.i20.campuzcore.loyalty.list

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import biz.i20.campuzcore.R

/**
 * The views of a loyalty card: its QR code and its title.
 */
class LoyaltyQrViewHolder(val view: View) {
    val qrImage: ImageView = view.findViewById(R.id.qr)
    val titleView: TextView = view.findViewById(R.id.title)
}
