package biz.i20.campuzcore.indoor

import biz.i20.data.database.entity.Action

/**
 * What the info panel of a tapped place shows, and what a tap on it opens.
 */
data class EntityInfo(
        val title: String,
        val subtitle: String,
        val action: Action?
)
