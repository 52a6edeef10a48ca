/*
 * Stores help content picked out of a remote instance and later turns it into a toolbar icon.
 * syncFromRemote saves the matching document and static entries as JSON in HelperDocPrefs.
 * showInfoMenu reads the document back, parses it into DocumentMedia and adds an info icon that
 * opens it.
 */
package biz.i20.campuzcore.helpdoc

import biz.i20.campuzcore.R.drawable as DrawableRes
import biz.i20.campuzcore.instance.component.InstanceListComponent
import biz.i20.campuzcore.ng.model.server.response.instance.InstanceResponse
import biz.i20.campuzcore.stream.showInComponent
import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.`object`.wrapper.media.DocumentMedia
import com.google.gson.Gson
import com.google.gson.JsonObject

object HelperDocs {
    fun showInfoMenu(c: InstanceListComponent) {
        // If any step yields null, such as no stored JSON or no top bar, no icon is added.
        HelperDocPrefs().helperDocJson?.let {
            Gson().fromJson(it, JsonObject::class.java)
        }?.let {
            EntityParser.instance.parse("document", it)
        }?.let { EntityNode(it) }?.let { DocumentMedia(it) }
            ?.let {
                c.cache3.topBar?.addIcon(DrawableRes.info_menu, {
                    ActionFactory.documentAction(it).showInComponent(c)
                })
            }
    }

    fun syncFromRemote(
        localInstance: InstanceResponse,
        remoteInstance: InstanceResponse
    ) {
        val helpDocId = remoteInstance.data.zalvero().helpDocumentId

        remoteInstance.data.content.firstOrNull {
            it.type == "document"
        }?.data?.firstOrNull { it.get("id")?.asInt == helpDocId }.let {
            it?.let {
                Gson().toJson(it)
            }
        }.let { HelperDocPrefs().helperDocJson = it }


        val aboutStaticId = remoteInstance.data.zalvero().aboutStaticId

        // The same lookup runs for the about page, matched against aboutStaticId.
        remoteInstance.data.content.firstOrNull {
            it.type == "static"
        }?.data?.firstOrNull { it.get("id")?.asInt == aboutStaticId }
            .let {
                it?.let {
                    Gson().toJson(it)
                }
            }.let { HelperDocPrefs().aboutStaticJson = it }


    }
}
