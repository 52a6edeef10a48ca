/*
 * Turns the scanner's configured audio and video entries into content the user can open. A scanned
 * code is matched to a video by findVideo and opened with playVideo, while createViewHolder builds
 * one button per audio file. Both paths go through open, which looks the entity up by type and id
 * and shows its action in the owning component.
 */
package biz.i20.campuzcore.qrscanner.additional

import android.content.Context
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import app.access.EntityRepository
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ng.engine.component.access.AccessInteractor
import biz.i20.campuzcore.qrscanner.QrScannerAudio
import biz.i20.campuzcore.qrscanner.QrScannerVideo
import biz.i20.campuzcore.stream.showInComponent

/**
 * Extras of the QR scanner: videos that a scanned code unlocks, and audio files the user can
 * open from buttons under the camera.
 */
class AdditionalFunctions(
        private val component: BaseComponent,
        private val accessInteractor: AccessInteractor,
        private val audioFiles: List<QrScannerAudio>,
        private val videoFiles: List<QrScannerVideo>
) {

    /**
     * The configured video whose code was scanned, if any.
     */
    fun findVideo(qrCode: String): QrScannerVideo? = videoFiles.firstOrNull { it.qrCode == qrCode }

    fun playVideo(video: QrScannerVideo) = open("video", video.id)

    private fun open(type: String, id: Int) {
        // When no entity of that type and id is found, the call does nothing.
        EntityRepository.findEntity(type, id)?.let { ActionFactory.entityAction(it).showInComponent(component) }
    }

    fun createViewHolder(ctx: Context, parent: ViewGroup?): AdditionalFunctionsView {
        val row = LinearLayout(ctx).apply { orientation = LinearLayout.HORIZONTAL }
        audioFiles.forEachIndexed { index, audio ->
            row.addView(Button(ctx).apply {
                // The label gets index + 1, so buttons are numbered from 1 in list order: the
                // third audio file passes 3.
                text = ctx.getString(R.string.qr_scanner_audio_button, index + 1)
                setOnClickListener { open("audio", audio.id) }
            })
        }
        return AdditionalFunctionsView(row)
    }
}
