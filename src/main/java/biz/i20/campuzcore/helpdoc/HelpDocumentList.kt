/*
 * Chooses the help document a PDF component shows by trying three sources in turn and returning
 * the first non-null one. First it looks up a "document" entity by id, then it parses a document
 * from JSON cached in HelperDocPrefs, and last it uses whatever the parent class picks from the
 * given entities.
 */
package biz.i20.campuzcore.helpdoc

import biz.i20.campuzcore.parser.EntityParser
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.pdf.PdfComponent
import biz.i20.campuzcore.helpdoc.HelperDocPrefs
import biz.i20.campuzcore.settings.SettingsManager
import biz.i20.data.database.entity.DataObject
import biz.i20.data.database.entity.EntityNode
import app.realm.repository.EntityRepository

import com.google.gson.Gson
import com.google.gson.JsonObject

class HelpDocumentList(
    obj: DataObject<*, *>,
    parent: BaseComponent?
) : PdfComponent(obj, parent) {

    override fun computeEntityDoc(entities: List<EntityNode>): EntityNode? {

        // Prefer the explicitly configured help document
        val helpAssetId = dataObject.getInt("helpAsset")
        // A missing, zero or negative "helpAsset" falls back to the settings default; for example,
        // helpAsset 0 looks up SettingsManager's helpDocAsset, while helpAsset 7 looks up document
        // 7.
        val id = if (helpAssetId != null && helpAssetId > 0) helpAssetId else SettingsManager.instance().helpDocAsset
        val resolved = EntityRepository().findModelByTypeAndId("document", id)

        if (resolved != null) return resolved

        // Fall back to the help document stored as JSON in the preferences
        val prefs = HelperDocPrefs()
        val storedJson = prefs.helperDocJson
        // With no stored JSON the parser is skipped, and a null parse result also falls through to
        // the parent.
        val json = if (storedJson == null) null else Gson().fromJson(storedJson, JsonObject::class.java)
        val cached = if (json != null) {
            EntityParser.instance().parseEntity("document", json)?.let { EntityNode(it) }
        } else null

        if (cached != null) return cached

        return super.computeEntityDoc(entities)
    }

    companion object
}
