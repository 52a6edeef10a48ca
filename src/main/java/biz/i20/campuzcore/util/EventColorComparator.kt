/*
 * Casts both arguments to EntityNode, so any other T throws ClassCastException; each weight lies
 * in 0 to 3.
 */
package biz.i20.campuzcore.util

import biz.i20.data.database.entity.EntityNode

// Orders entities by weight: a color counts 1, an icon counts 2.
class EventColorComparator<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        var w1 = 0
        if ((o1 as EntityNode).hasKey("colorHEX") || o1.hasKey("HEX")) {
            w1 += 1
        }
        if (o1.hasKey("icon")) {
            w1 += 2
        }

        var w2 = 0
        if ((o2 as EntityNode).hasKey("colorHEX") || o2.hasKey("HEX")) {
            w2 += 1
        }
        if (o2.hasKey("icon")) {
            w2 += 2
        }

        // Ascending order: a color-only entity (1) against an icon-only one (2) compares negative,
        // so the icon entity sorts later.
        return w1.compareTo(w2)
    }
}
