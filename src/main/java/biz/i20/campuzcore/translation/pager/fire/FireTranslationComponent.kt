package biz.i20.campuzcore.translation.pager.fire

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import biz.i20.campuzcore.R.layout as LayoutIds
import biz.i20.campuzcore.R.id as ViewIds
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseEntityPage
import biz.i20.campuzcore.translation.pager.TranslationScreen
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.`object`.wrapper.Broadcast
import biz.i20.fire_android.component.section.CommentContainerHolder
import biz.i20.fire_android.component.section.CommentPlaceholder
import biz.i20.fire_android.component.section.CommentSection
import biz.i20.fire_android.component.section.LabelBarListeners

class FireTranslationComponent(
    obj: DataObject<*, *>,
    r: BaseComponent?
) : BaseEntityPage(obj, r) {


    override fun createView(ctx: Context, group: ViewGroup?): View {
        val v = LayoutInflater
            .from(ctx)
            .inflate(LayoutIds.view_translation_fire_component, group, false)

        val r = parentComponent
        // The comment section is wired only under a TranslationScreen. Otherwise the bare layout
        // is returned.
        val n = r as? TranslationScreen
        if (n != null) {
            val d = CommentSection()

            // In that case, player must already be set when this view is created, or this throws.
            val y = n.player!!
            // An offline player gets no label-bar listeners.
            val g = if (!y.isOffline) LabelBarListeners(y.labelClickListener, y.labelChangeListener) else null

            val layout = v.findViewById<FrameLayout>(ViewIds.comment_input_wrapper)
            val e = CommentContainerHolder(layout)

            // the third bind parameter keeps its default value
            d.bind(
                y,
                g,
                commentPlaceholder = CommentPlaceholder(),
                containerHolder = e,
                recyclerView = v.findViewById<RecyclerView>(ViewIds.list)
            )

            // The player is given the section's presenter and holders, which are read after bind.
            y.setCommentPresenter(d.chatPresenter)
            y.setCommentHolder(d.commentHolder)
            y.setControllerHolder(d.controllerHolder)
            y.setSecondHolder(d.secondControllerHolder)
        }

        return v
    }

    companion object factory {
        fun createModel(t: Broadcast): EntityQuery {
            val m = EntityQuery(t)
            // createFireTab passes this tagged query as the component's model.
            m.tag = "TRANSLATION_FIRE"
            return m
        }
    }
}
