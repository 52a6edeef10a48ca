package biz.i20.campuzcore.data.parser

import biz.i20.campuzcore.parser.EntityParser2
import biz.i20.campuzcore.util.getIdOrZero
import com.google.gson.JsonObject
import io.realm.Realm

/**
 * Builds the trees of an import: an entity naming a "parentId" becomes a child of that entity of
 * the same type, and a term naming a "vocabularyId" becomes a child of that vocabulary.
 */
class TermAdopter(private val entityParser: EntityParser2) {

    private val termsJson = mutableListOf<JsonObject>()

    /**
     * The terms are only remembered here; adoptTerms builds their tree.
     */
    fun adoptEntities(typedItems: List<Pair<String, List<JsonObject>>>) {
        typedItems.forEach { (type, items) ->
            if (type == TYPE_TERM) termsJson.addAll(items) else adoptChildren(type, items)
        }
    }

    fun adoptTerms() {
        termsJson.addAll(entityParser.getTypeDescriptor(TYPE_TERM).values.map { it.json })
        adoptChildren(TYPE_TERM, termsJson.distinctBy { it.getIdOrZero() })
    }

    /**
     * Runs after adoptTerms; vocabularies come from the same import.
     */
    fun bindTermsWithVocabularies(realm: Realm) {
        termsJson.distinctBy { it.getIdOrZero() }.forEach { json ->
            val vocabularyId = json.optId(KEY_VOCABULARY) ?: return@forEach
            val vocabulary = entityParser.getEntity(TYPE_VOCABULARY, vocabularyId) ?: return@forEach
            val term = entityParser.getEntity(TYPE_TERM, json.getIdOrZero()) ?: return@forEach
            vocabulary.addChild(term)
        }
    }

    private fun adoptChildren(type: String, items: List<JsonObject>) {
        items.forEach { json ->
            val parentId = json.optId(KEY_PARENT) ?: return@forEach
            val parent = entityParser.getEntity(type, parentId) ?: return@forEach
            val child = entityParser.getEntity(type, json.getIdOrZero()) ?: return@forEach
            parent.addChild(child)
            child.assignParent(parent)
        }
    }

    private fun JsonObject.optId(key: String): Int? =
        get(key)?.takeIf { it.isJsonPrimitive }?.asInt?.takeIf { it > 0 }

    companion object {
        const val TYPE_TERM = "term"
        const val TYPE_VOCABULARY = "vocabulary"
        const val KEY_PARENT = "parentId"
        const val KEY_VOCABULARY = "vocabularyId"
    }
}
