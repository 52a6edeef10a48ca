package biz.i20.campuzcore.parser.registry

import biz.i20.data.database.model.Item
import com.google.gson.JsonObject

/**
 * The entities of one type parsed during an import, by their id.
 */
class EntityMapIndex : LinkedHashMap<Int, EntityMapIndex.Entry>() {

    /**
     * A parsed entity together with the JSON it was parsed from.
     */
    class Entry(val parsed: Item, val json: JsonObject)
}
