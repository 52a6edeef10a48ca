/*
 * Keeps one immutable firegram model and publishes it as the only item of an adapter. Each setter
 * copies the current model with some fields changed and passes the copy to updateModel.
 * updateModel stores the copy, builds a new item holding the model and the listeners, and diffs
 * the adapter against that one-item list on the main thread. The init block runs this path once,
 * so the adapter gets an item as soon as the controller is built.
 */
package biz.i20.fire_android.actscreen.firegram

import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.activity.Fire
import biz.i20.fire_android.widget.firegram.OnFiregramProgressChangeListener
import biz.i20.fire_android.widget.firegram.OnFiregramTouchDownListener
import biz.i20.fire_android.widget.firegram.OnFiregramTouchUpListener
import biz.i20.fire_android.widget.firegram.labelbar.LabelContainer
import biz.i20.fire_android.widget.firegram.model.Label
import com.mikepenz.fastadapter.adapters.ItemAdapter
import com.mikepenz.fastadapter.diff.FastAdapterDiffUtil
import app.util.CommonUtils
import biz.i20.fire_android.actscreen.firegram.ActFiregramVm as FiregramVm

class FiregramController(
    initialVm: FiregramVm,
    private val onClusterClickListener: LabelContainer.OnClusterClickListener,
    private val onLabelClickListener: LabelContainer.OnLabelClickListener,
    private val onFiregramTouchDownListener: OnFiregramTouchDownListener,
    private val onFiregramTouchUpListener: OnFiregramTouchUpListener,
    private val onFiregramProgressChangeListener: OnFiregramProgressChangeListener
) {

    /**
     * Always the latest model; each setter builds on it, so changes made in sequence accumulate
     * instead of overwriting each other.
     */
    private var currentModel: FiregramVm = initialVm

    /**
     * Declared above the init block, so it is already initialized when the first updateModel call
     * runs.
     */
    val itemAdapter = ItemAdapter<FiregramItem>()

    init {
        updateModel(
            currentModel
        )
    }

    private fun updateModel(model: FiregramVm) {
        currentModel = model
        val item = FiregramItem(
            model,
            onClusterClickListener,
            onLabelClickListener,
            onFiregramTouchDownListener,
            onFiregramTouchUpListener,
            onFiregramProgressChangeListener
        )
        // The adapter diff is applied on the main thread.
        CommonUtils.runOnMainThread {
            // The old and new lists each hold one item, so FiregramItemDiffCallback decides
            // whether the row gets a payload update or a full rebind.
            FastAdapterDiffUtil.set(itemAdapter, listOf(item), FiregramItemDiffCallback())
        }
    }

    fun setExpanded(expanded: Boolean) {
        updateModel(currentModel.copy(expandedFiregram = expanded))
    }

    /**
     * The label is appended and the list is passed through a set, which drops a label equal to one
     * already present. toSet keeps first-occurrence order, so existing labels stay in place and a
     * new label goes last.
     */
    fun addLabel(label: Label) {
        val detailed = currentModel.firegramInfoDetailed
        val updated = detailed.copy(
            labels = detailed.labels.plus(
                label
            ).toSet().toList()
        )
        updateModel(currentModel.copy(firegramInfoDetailed = updated))
    }

    /**
     * Both counts come from one computeSizes call and are set in a single copy, so only one
     * adapter update is posted.
     */
    fun setActInfo(actInfo: ActInfo, fire: Fire?) {
        computeSizes(actInfo, fire).also { (fires, authors) ->
            updateModel(currentModel.copy(fires = fires, authors = authors))
        }
    }

    fun setPassedMillis(passedMillis: Long) {
        updateModel(currentModel.copy(passedMillis = passedMillis))
    }

    fun setFiregramDetailed(firegramInfoDetailed: ActFiregramDetailed) {
        updateModel(currentModel.copy(firegramInfoDetailed = firegramInfoDetailed))
    }

    fun setFireCounts(fires: Int, authors: Int) {
        updateModel(currentModel.copy(fires = fires, authors = authors))
    }

    fun setDurationMillis(durationMillis: Long) {
        updateModel(currentModel.copy(durationMillis = durationMillis))
    }


    fun setTouchEnabled(enabled: Boolean) {
        updateModel(currentModel.copy(uiEnabled = enabled))
    }


    companion object {

        /**
         * With no fire, the counts are the act's fire and author totals. With a fire, they come
         * from its meta, or are 0 and 0 when meta is null.
         */
        private fun computeSizes(actInfo: ActInfo, fire: Fire?): Pair<Int, Int> {
            return if (fire == null) {
                actInfo.act.actData.let {
                    it.firesCount to it.fireAuthorsCount
                }
            } else {
                fire.meta?.let { it.scenesFiresCount to it.sceneFireAuthorsCount } ?: (0 to 0)
            }
        }
    }
}
