/*
 * Orders channels by the created value of each one's first post. When neither has posts, it orders
 * by position difference; for example, positions 3 and 5 give -2, so the first channel sorts
 * earlier.
 */
package biz.i20.campuzcore.channel.create

import biz.i20.data.database.channel.model.Channel

class ChannelComparator: Comparator<Channel> {
    override fun compare(o1: Channel, o2: Channel): Int {

        val p1 = o1.posts.firstOrNull()
        val p2 = o2.posts.firstOrNull()

        if (p1 == null && p2 == null) {
            return o1.position - o2.position
        } else if (p1 != null && p2 != null) {
            return p1.created.compareTo(p2.created)
        } else if (p1 == null) {
            // A channel with no posts always sorts before one that has posts.
            return -1
        } else {
            return 1
        }
    }

}
