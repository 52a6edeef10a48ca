/*
 * Maps each row position of an entity list to an alphabetical section and its title, using the
 * first letter of each entity's display name. setEntities turns the entities into lowercased name
 * entries in list order and rebuilds both sparse arrays from scratch, so the getters reflect the
 * last setEntities call.
 */
package biz.i20.campuzcore.sponsor.index

import android.util.SparseArray
import android.util.SparseIntArray
import biz.i20.campuzcore.api.SectionIndexer
import biz.i20.campuzcore.question.UserFormatter
import biz.i20.data.database.entity.EntityNode

class SponsorSectionIndexer : SectionIndexer {
    private val sectionIndices = SparseIntArray()
    private val sectionTitles = SparseArray<String>()

    private val names = mutableListOf<NameEntry>()

    /**
     * A position that was never indexed returns 0 from SparseIntArray, which is the first section.
     */
    override fun getSectionForPosition(position: Int) = sectionIndices[position]
    override fun getSectionTitle(position: Int): String {
        return sectionTitles[getSectionForPosition(position)] ?: ""
    }

    fun setEntities(entities: List<EntityNode>) {
        names.clear()
        entities.forEach {
            val displayName = displayName(it)
            // Empty names are kept as empty entries, so positions here match the entity list.
            names.add(NameEntry(displayName))
        }
        buildSections(names)
    }

    private fun displayName(entity: EntityNode): String {
        return if (entity.type == "user") {
            UserFormatter.getFullNameWithOldSurname(entity)
        } else {
            entity.getString("name")
        }
    }

    private fun buildSections(names: List<NameEntry>) {
        var index = 0
        var title = ""
        sectionIndices.clear()
        sectionTitles.clear()

        // Names are not sorted here, so a new section starts whenever the initial differs from the
        // previous row's: anna, Bob, ben, carl give titles A, B, C and sections 0, 1, 1, 2.
        while (index <= names.size - 1) {
            val currentItem = names[index]
            val currTitle = currentItem.lowerName.take(1).toUpperCase()
            if (index == 0) {
                sectionTitles.put(0, currTitle)
            } else if (currTitle != title) {
                sectionTitles.put(sectionTitles.size(), currTitle)
            }
            sectionIndices.put(index, sectionTitles.size() - 1)

            title = currTitle
            index++
        }
    }

    class NameEntry(name: String) {
        val lowerName = name.toLowerCase()
    }
}
