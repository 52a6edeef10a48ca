/*
 * Shows the list of records, loaded through `RecordRepository` and split into sections by
 * `RecordSectionBuilder`. Signed-in users also get a plus action that opens an empty record
 * component. Returning from another activity reloads the model.
 */
package biz.i20.campuzcore.ng.engine.component.record.list

import android.content.Intent
import biz.i20.campuzcore.R
import biz.i20.campuzcore.action.ActionFactory
import biz.i20.campuzcore.ng.engine.component.record.RecordComponent
import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.collection.model.CollectionDataModel
import biz.i20.campuzcore.collection.model.CollectionModel
import biz.i20.campuzcore.exhibit.options.model.ActionItem
import biz.i20.campuzcore.list.view.EntityListComponent
import biz.i20.campuzcore.schedule.section.EntityGroup
import biz.i20.campuzcore.auth.session.UserManager
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery

class RecordListScreen(obj: EntityQuery, parent: BaseComponent?) : EntityListComponent(obj, parent) {


    private fun onAddRecordClick() {
        val content = RecordComponent.fromRecord()
        openAction(ActionFactory.openContent(content))
    }

    override fun createModelFlow(): CollectionModel {
        return CollectionDataModel.createDefault(this, generator = RecordRepository())
    }

    /**
     * The model reloads after the base handling, so the list reflects changes made in the screen
     * that just closed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, tag: String?) {
        super.onActivityResult(requestCode, resultCode, data, tag)
        refreshModel()
    }

    override fun createSyncFilters(): List<ActionItem> {
        val session = UserManager.getInstance()
        // The add action is built only for an authorized session. Otherwise `listOfNotNull` drops
        // the null and the base filters come back unchanged.
        val addAction = if (session.isAuthorized) {
            ActionItem.menuAction(R.drawable.ic_plus, ::onAddRecordClick)
        } else null
        return super.createSyncFilters() + listOfNotNull(addAction)
    }

    override fun groupEntities(data: List<EntityNode>): List<EntityGroup> {
        return RecordSectionBuilder().group(data)
    }

    companion object

}
