/*
 * Builds a full-screen question screen through buildObject. It sets the content value to
 * content_fullscreen, puts a question view component bound to the screen's entity in the content
 * region, and appends a topbar region. It also opts out of attached content.
 */
package biz.i20.campuzcore.screen.components

import android.content.Context
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.EntityScreenBuilder
import biz.i20.campuzcore.paging.findRegionWith as region
import biz.i20.campuzcore.paging.buildObject as screenComponent
import biz.i20.campuzcore.paging.setContentValue
import biz.i20.campuzcore.paging.viewComponent
import biz.i20.campuzcore.screen.component.template.ContentComponent
import biz.i20.campuzcore.ui.activity.screen.ScreenActivity
import biz.i20.data.database.entity.Region
import biz.i20.data.database.entity.Screen

class SendQuestionScreen(obj: Screen, screen: ScreenActivity): ContentComponent(obj, screen) {

    companion object {}

    init {
        screenComponent {
            setContentValue("content_fullscreen")
            region("content") {
                viewComponent("question") {
                    entity = obj.entity
                }
            }
            buildSendQuestionTopBar(screen, regions)
        }
    }

    /**
     * Makes a new topbar region whose single component comes from EntityScreenBuilder's
     * topbarComponent for screenObj and is named with the send_question_to_expert text. The region
     * is then appended to the regions collection passed in.
     */
    private fun buildSendQuestionTopBar(context: Context,regions: MutableCollection<Region>) {
        //Add topbar into regions
        val region = Region("topbar")
        EntityScreenBuilder.instance.topbarComponent(screenObj).apply {
            putValue("name",context.resources.getString(R.string.send_question_to_expert))
            region addComponent this
        }
        regions.add(region)
    }

    override fun shouldAttachContent(): Boolean {
        return false
    }

}
