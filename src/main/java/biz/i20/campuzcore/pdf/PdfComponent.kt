/*
 * Shows a PDF document for a component: when data arrives it asks DocFetcher for the file, drives
 * a circular progress view on the main thread, then renders the file in a PDFView and enables a
 * share icon if that feature flag is on. Errors show a try-again-later message and are logged.
 */
package biz.i20.campuzcore.pdf

import timber.log.Timber
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.R
import biz.i20.campuzcore.auth.session.flags.FeatureFlags
import biz.i20.campuzcore.comments.compose.BaseListPresenter
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.ui.widget.CircularNumberProgressView
import biz.i20.campuzcore.util.ZalveroUtils2 as ZalveroUtils
import biz.i20.campuzcore.view.showMessage
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import com.pdfview.PDFView
import io.reactivex.Completable
import io.reactivex.android.schedulers.AndroidSchedulers
import java.io.File

open class PdfComponent(obj: DataObject<*, *>, parent: BaseComponent?) : BaseListPresenter(obj, parent) {

    private var pdfFile: File? = null

    override fun proceedDataFlowChain(entities: List<EntityNode>): Completable {
        return DocFetcher.current().getPdfFileFor(this, computeEntityDoc(entities))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnNext { updateProgress(it.progress) }
            .filter { it.file != null }
            .map { it.file!! }.firstOrError()
            .doOnSuccess(::onPdfFileObtain)
            .doOnError(::onPdfGetError).ignoreElement()
    }

    /**
     * Defaults to the last entity, so an empty list throws NoSuchElementException; subclasses may
     * choose another entity.
     */
    protected open fun computeEntityDoc(entities: List<EntityNode>): EntityNode? = entities.last()

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val v = LayoutInflater.from(ctx).inflate(R.layout.component_pdf2, group, false)
        v.findViewById<CircularNumberProgressView>(R.id.pb).setColor(Color.BLACK)
        return v
    }

    override fun onBindView(v: View) {
        super.onBindView(v)
        if (FeatureFlags.isEnabled("canSharePDF")) {
            val topBar = cache3.topBar
            topBar?.addActionIcon(R.drawable.ic_share_standart, ::onShareClick, "SHARE_ICON_TAG")
            // sharing stays disabled until the PDF file is obtained
            topBar?.setIconEnabled(false, "SHARE_ICON_TAG")
        }
    }

    private fun onPdfFileObtain(file: File) {
        pdfFile = file
        cache3.topBar?.setIconEnabled(true, "SHARE_ICON_TAG")
        // Nothing is rendered if the view is not bound at that moment.
        rootView?.findViewById<PDFView>(R.id.web)?.fromFile(file)?.show()
    }

    private fun onPdfGetError(e: Throwable) {
        showMessage(R.string.try_again_later)
        Timber.e(e)
    }

    private fun onShareClick() {
        // Before a file is obtained the click does nothing.
        ZalveroUtils.sharePdfFile(activity, pdfFile ?: return)
    }

    private fun updateProgress(value: Float) {
        rootView?.findViewById<CircularNumberProgressView>(R.id.pb)?.progress = value
        Timber.d("progress = $value")
    }

    companion object {
        /**
         * Wraps a single document entity in a query typed "pdf".
         */
        fun newPdfDocument(document: EntityNode): EntityQuery {
            return EntityQuery().apply {
                setEntities(mutableListOf(document))
                type = "pdf"
            }
        }
    }
}
