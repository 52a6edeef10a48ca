/*
 * Renders a component whose view is a QR code image encoding the base URI from BaseUriBuilder.
 * createView inflates the layout, builds a square bitmap 120 dp on each side and sets it on the
 * image view. The data object is only passed on to the base class.
 */
package biz.i20.campuzcore.ng.engine.component.access

import android.content.Context
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil

import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.databinding.ComponentListQrCodeBinding
import biz.i20.campuzcore.paging.inflaterFrom
import biz.i20.campuzcore.platform.ui.component.items.qr.QrCodeParams
import biz.i20.campuzcore.util.BaseUriBuilder
import biz.i20.data.database.entity.DataObject

import com.google.zxing.EncodeHintType

import app.view.dpToPx

import net.glxn.qrgen.android.QRCode

class QrCodeView(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : BaseObjectComponent(obj, parent) {

    override fun createView(ctx: Context, parent: ViewGroup?): View {
        val binding = DataBindingUtil.inflate<ComponentListQrCodeBinding>(
            ctx.inflaterFrom(),
            LayoutIds.component_list_qr_code,
            parent,
            false
        )

        val baseUri = BaseUriBuilder.getBaseUri()

        // The size is converted to pixels, so the bitmap covers 120 dp at any screen density.
        // Margin and error correction come from the QrCodeParams defaults.
        val qrSize = 120.dpToPx()
        val qrHintsParams = QrCodeParams(
            width = qrSize,
            height = qrSize
        )

        // A new bitmap is encoded every time createView runs.
        val bitmap = QRCode.from(baseUri)
            .withSize(qrHintsParams.width, qrHintsParams.height)
            .withHint(EncodeHintType.MARGIN, qrHintsParams.margin)
            .withHint(EncodeHintType.ERROR_CORRECTION, qrHintsParams.errorCorrection)
            .bitmap()

        binding.qrImage.setImageBitmap(bitmap)

        return binding.root
    }

    companion object
}
