/*
 * A list component whose extra part for each model entity is a SpeakerDetailSection. Each section
 * wraps a new BaseObjectComponent that queries that entity and has this list as its parent, so
 * every row builds its own component.
 */
package biz.i20.campuzcore.contact

import biz.i20.campuzcore.component.BaseComponent
import biz.i20.campuzcore.component.BaseObjectComponent
import biz.i20.campuzcore.app.ui.component.part.ComponentPart
import biz.i20.campuzcore.speaker.panel.SpeakerDetailSection
import biz.i20.campuzcore.textcomp.ListComponent
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery

class ContactRowFactory(obj: EntityQuery, parent: BaseComponent?) : ListComponent(obj, parent) {

    override fun createExtraComponent(model: EntityNode): ComponentPart {
        return SpeakerDetailSection(BaseObjectComponent(EntityQuery(model), this))
    }

    companion object
}
