package biz.i20.campuzcore.view.actscenes

import com.mikepenz.fastadapter.FastAdapter
import com.mikepenz.fastadapter.adapters.ItemAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.DividerItemDecoration
import biz.i20.campuzcore.R
import biz.i20.campuzcore.databinding.ViewActScenesBinding
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.actscreen.ActScreen
import biz.i20.campuzcore.view.actscenes.item.ContentItemAdapter
import biz.i20.data.database.entity.EntityQuery
import biz.i20.fire_android.activity.ActivityItem
import biz.i20.fire_android.activity.ActivityPart
import biz.i20.fire_android.activity.ActivityPartImpl
import biz.i20.fire_android.activity.Act
import com.google.gson.Gson

/**
 * Shows the scenes of one Act as a vertical, divided list. The Act travels as Gson JSON under
 * PARAM_ACT_INFO, written by createArgs and parsed back in onBindView. Each table-of-contents
 * entry is wrapped with its parent Act in an ActivityPartImpl, then in a ContentItemAdapter fed to
 * a FastAdapter. A tap converts the part to an ActivityItem and launches a "content_fullscreen"
 * template action. createView must run before onBindView because binding is assigned there.
 */
class ActScenesView(
    query: EntityQuery,
    parent: BaseComponent
) : BaseObjectComponent(query, parent) {

    /**
     * Assigned only in createView; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ViewActScenesBinding
    /**
     * Kept for the component's lifetime; setScenes replaces its whole contents.
     */
    private val items = ItemAdapter<ContentItemAdapter>()

    private fun parseActInfo(): Act {
        val json = componentObject.getString("PARAM_ACT_INFO")
        // Every call deserialises the JSON again, so each call returns a new Act instance.
        return Gson().fromJson(json, Act::class.java)
    }

    private fun openFullscreenContent(activityItem: ActivityItem) {
        val args = ActionFactory
            .templateAction(ActScreen.buildParams(activityItem), "", "content_fullscreen")

        launchPick(args)
    }

    fun onSceneClicked(item: ActivityPart) {
        openFullscreenContent(item.toItem())
    }

    fun setScenes(scenes: List<ActivityPartImpl>) {
        // set replaces all existing items, so calling this twice does not append.
        items.set(scenes.map(::ContentItemAdapter))
    }

    override fun createView(ctx: Context, group: ViewGroup?): View {
        val inflater = LayoutInflater.from(ctx)
        binding = DataBindingUtil.inflate(inflater, R.layout.view_act_scenes, group, false)
        return binding.root
    }

    override fun onBindView(v: View) {
        super.onBindView(v)

        val ctx = v.context
        val manager = DividerItemDecoration(ctx, DividerItemDecoration.VERTICAL)
        val divider = ContextCompat.getDrawable(ctx, R.drawable.divider_16dp)!!
        manager.setDrawable(divider)

        binding.recyclerView.addItemDecoration(manager)
        binding.recyclerView.adapter = FastAdapter.with(items).apply {
            // Returning true marks the click as handled.
            this.onClickListener = { _, _, item, _ ->
                onSceneClicked(item.model)
                true
            }
        }

        val act = parseActInfo()
        // Every entry in the Act's tableOfContents becomes one ActivityPartImpl tied to act, so a
        // null meta or table of contents yields an empty list. The initial capacity of 10 is only
        // a sizing hint.
        val scenes = ArrayList<ActivityPartImpl>(10)

        (parseActInfo().meta?.tableOfContents ?: emptyList()).mapTo(scenes) { fire ->
            ActivityPartImpl(act, fire)
        }

        setScenes(scenes)
    }

    companion object {
        /**
         * Serialises the whole Act into the query so ActScenesView can rebuild it from
         * PARAM_ACT_INFO.
         */
        fun createArgs(act: Act): EntityQuery {
            return EntityQuery().apply {
                // "ACT_SCENES" is the type this query carries alongside the serialised Act.
                type = "ACT_SCENES"

                putValue("PARAM_ACT_INFO", Gson().toJson(act))
            }
        }
    }
}
