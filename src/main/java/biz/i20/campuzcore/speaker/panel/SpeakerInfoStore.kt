/*
 * Holds speaker infos keyed by id and users grouped by relation type. replaceData clears each map
 * before copying in the new contents, so entries from an earlier load never survive a reload.
 */
package biz.i20.campuzcore.speaker.panel

import biz.i20.data.database.entity.EntityNode

class SpeakerInfoStore {

    val speakerInfos: MutableMap<Int, EntityNode> = HashMap()

    val usersByRelType: MutableMap<String, List<EntityNode>> = HashMap()

    fun replaceData(
        users: Map<String, List<EntityNode>>,
        speakerInfos: Map<Int, EntityNode>) {

        this.speakerInfos.clear()
        this.speakerInfos.putAll(speakerInfos)

        usersByRelType.clear()
        usersByRelType.putAll(users)
    }

}
