/*
 * Shows one scanned QR code as a list row and handles taps on it. A QrScannerListVm is built once
 * from the item's entity. Each bind then writes its title to the row and encodes its qrString into
 * a fresh bitmap, using the QrScannedHolder's settings. A tap either opens qrString as a web URL
 * or looks up an entity by contentType and contentId and opens it.
 */
package biz.i20.campuzcore.qrscan

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.realm.repository.EntityRepository
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.listitem.ListItem
import biz.i20.campuzcore.ui.holder.BaseViewHolder
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.MediaPreviewUtils
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.`object`.wrapper.media.VideoMedia
import biz.i20.data.database.wrapper.Content
import com.google.zxing.EncodeHintType
import net.glxn.qrgen.android.QRCode

class QrScannedItem(obj: DataObject<*, *>, parent: BaseComponent?) : ListItem(obj, parent) {

    /**
     * Built once, when the item is constructed, so later changes to the entity do not show until a
     * new item is made.
     */
    private val vm: QrScannerListVm = QrScannerListVm.create(Content(entity))

    override fun bindData(ctx: Context, parentHolder: BaseViewHolder, savedState: Bundle?, highlighted: Boolean) {
        super.bindData(ctx, parentHolder, savedState, highlighted)

        // The holder must be a QrScannedHolder; any other holder type throws ClassCastException
        // here.
        val holder = parentHolder as QrScannedHolder
        holder.titleView.text = vm.title

        val config = holder.qrConfig

        // The bitmap is encoded again on every bind and is not cached.
        val qrBitmap = QRCode.from(vm.qrString) // contents
                .withSize(config.width, config.height) // size in px
                .withHint(EncodeHintType.MARGIN, config.margin) // padding
                .withHint(EncodeHintType.ERROR_CORRECTION, config.errorCorrection) // Error correction level
                .bitmap()

        holder.qrImage.setImageBitmap(qrBitmap)
    }

    override fun createItemView(context: Context, group: ViewGroup?): View {
        return LayoutInflater.from(context).inflate(LayoutIds.item_qr_scanned, group, false)
    }

    override fun performClick() {

        val contentType = vm.contentType

        // A blank content type means the QR code is not linked to stored content, so its raw
        // string is opened as a web address.
        if (contentType.isBlank()) {
            ZalveroUtils2.instance.openWebUrl(activity, vm.qrString)
        } else if (listOf("video", "assetVideo").contains(contentType)) {
            // try open video even if asset or normal video type
            EntityRepository().findModelByTypeAndId(
                            "video",
                            vm.contentId
                    )?.apply {
                        MediaPreviewUtils.openContent(
                                VideoMedia(this), activity
                        )
                    }
                    ?:
                    // second chance
                    EntityRepository().findModelByTypeAndId(
                            "assetVideo",
                            vm.contentId
                    )?.apply {
                        MediaPreviewUtils.openContent(
                                VideoMedia(this), activity
                        )
                    }


        } else {
            // Any other type is looked up under its own type name and opened through a "content"
            // entity action. No match means the tap does nothing.
            EntityRepository().findModelByTypeAndId(
                            contentType,
                            vm.contentId
                    )?.apply {
                        launchPick(ActionFactory.shared.entityAction(this, null, "content"))
                    }
        }

    }

    /**
     * Two items are equal when their view models are equal; the data class compares all four
     * fields. A non-QrScannedItem gives null here, and null never equals vm.
     */
    override fun equals(other: Any?): Boolean {
        val q = other as? QrScannedItem
        return q?.vm == vm
    }
}
