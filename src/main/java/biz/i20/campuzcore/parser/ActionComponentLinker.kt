package biz.i20.campuzcore.parser

import app.calendar.util.RealmIdGenerator
import biz.i20.data.database.model.ComponentGroup
import biz.i20.data.database.model.ComponentModel
import biz.i20.campuzcore.data.parser.ComponentLinker
import biz.i20.data.database.model.Workspace
import io.realm.Realm

object ActionComponentLinker {

    /**
     * A Workspace component is linked as is. A bare ComponentModel is wrapped in a new saved
     * "screen" workspace under the component's id, holding one "content" group. Any other or missing component leaves the
     * action unchanged.
     */
    fun link(realm: Realm, actionParser: ActionParser, componentParser: ComponentLinker) {
        val hits = componentParser.components
        actionParser.actions.forEach {
            val componentId = it.getInt("componentId")
            when (val component = hits.get(componentId)) {
                is Workspace -> {
                    it.setWorkspace(component)
                }

                is ComponentModel -> {
                    // A new wrapper per action, so two actions on the same component get separate
                    // workspaces.
                    val workspace = Workspace().apply {
                        count = RealmIdGenerator.nextId(realm, Workspace::class.java)
                        id = componentId ?: 0
                        label = "screen"
                        val group = ComponentGroup()
                        group.count = RealmIdGenerator.nextId(realm, ComponentGroup::class.java)
                        group.name = "content"
                        group.addPart(component)
                        addRegion(group)
                        save(realm)
                    }
                    it.setWorkspace(workspace)
                }
            }
        }
    }
}
