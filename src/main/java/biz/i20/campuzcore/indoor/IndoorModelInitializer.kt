/*
 * Turns the loaded entity nodes into a RoomSelection made of the selectable rooms, the initial
 * room and a floor image. init branches on the count. With none, it uses the view object's "image"
 * id. With one, it climbs to the nearest ancestor that has an image and offers that node's
 * siblings. With several, they become rooms directly when each has an "image" key, or are rebuilt
 * from their shared parent. The rooms list keeps accumulating across calls, so a second init on
 * the same instance appends to the first result.
 */
package biz.i20.campuzcore.indoor

import biz.i20.campuzcore.location.Location
import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.entity.EntityQuery
import biz.i20.data.database.entity.wrapper.attachment.Attachment
import app.access.EntityRepository

class IndoorModelInitializer(private val viewObj: EntityQuery) {
    private val rooms = ArrayList<IndoorRoom>()
    private var currentImage: Attachment? = null
    private var currentRoom = IndoorRoom()


    /**
     * This returns the location's siblings.
     */
    private fun getChildRooms(location: Location): List<Location> {
        return location.siblings
    }

    private fun findImageEntity(entityNode: EntityNode): EntityNode {
        var res: EntityNode = entityNode
        // Walks up until a node has a nonzero "image" value. If no ancestor has one, the root is returned.
        while (!res.hasKey("image") || res.getLong("image") == 0L) {
            res = res.parent() ?: break
        }
        return res
    }

    private fun loadImageById(id: Int): Attachment? {
        return EntityRepository.findEntity(
            "image", id
        )?.run {
            Attachment(this)
        }
    }

    private fun buildFromEntity(entityNode: EntityNode) {
        // A nonzero image id means the node itself is used; otherwise the search climbs to the
        // nearest ancestor whose image is nonzero.
        val node = if (entityNode.getLong("image") == 0L) {
            findImageEntity(entityNode)
        } else entityNode

        // With a parent, its children all become candidates through buildFromList, and currentRoom
        // is then reset to the matching child, which overrides the first-entity pick made there.
        // With no parent, the node alone becomes the only room.
        node.parent()?.let {
            val children = it.children
            buildFromList(children)
            val child = children.find { n ->
                n == node
            } ?: node
            // Extract the child rooms and siblings
            val currentLoc = Location(child)
            currentRoom = IndoorRoom(currentLoc, getChildRooms(currentLoc))
            currentImage = currentLoc.image
        } ?: run {
            val currentLoc = Location(node)
            currentRoom = IndoorRoom(currentLoc, getChildRooms(currentLoc)).also {
                rooms.add(it)
            }
            currentImage = currentLoc.image
        }
    }

    private fun buildFromList(entities: List<EntityNode>) {
        // Only the presence of the "image" key is checked here, so a zero value still counts.
        val allEntitiesHaveImages = entities.all {
            it.hasKey("image")
        }
        // Pick the first entity as the currentRoom
        val currentEntity = Location(entities[0])
        currentRoom = IndoorRoom(currentEntity, getChildRooms(currentEntity))

        if (allEntitiesHaveImages) {
            // Each entity will be a room
            rooms.addAll(entities.map(::Location).map { qr ->
                IndoorRoom(qr, getChildRooms(qr))
            })
            currentImage = currentRoom.entity?.image
        } else {
            val parent = currentEntity.parent
            // When the entities do not share one parent, nothing is added, so rooms stays empty
            // and only currentRoom and any earlier image remain.
            if (entities.all { parent?.entity == it.parent() }) {
                // All entities belong to the same parent
                buildFromEntity(parent!!.entity)
            }
        }
    }

    private fun loadDefaultImage() {
        currentImage = loadImageById(viewObj.getInt("image"))
    }

    fun init(entities: List<EntityNode>): RoomSelection {
        when {
            entities.isEmpty() -> loadDefaultImage()
            entities.size == 1 -> buildFromEntity(entities[0])
            else -> buildFromList(entities)
        }

        return RoomSelection(
            rooms,
            currentRoom,
            currentImage
        )
    }
}
