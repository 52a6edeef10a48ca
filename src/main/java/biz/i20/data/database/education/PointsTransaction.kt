/*
 * Wraps a points transaction entity node, exposing its ids, point amount, description and date as
 * properties read on first access and cached.
 */
package biz.i20.data.database.education

import biz.i20.data.database.entity.EntityNode
import biz.i20.data.database.wrapper.EntityWrapper

class PointsTransaction(entity: EntityNode) : EntityWrapper<PointsTransaction>(entity, ::PointsTransaction) {
    val txnId by lazy {
        entity.getInt("txn_id")
    }

    val userId by lazy {
        entity.getInt("USER_ID")
    }

    val tid by lazy {
        entity.getInt("tid")
    }

    val approverUid by lazy {
        entity.getInt("approver_uid")
    }

    val points by lazy {
        entity.getInt("points")
    }

    /**
     * The same "date" key is read twice, as a raw integer here and as a Date below, and each
     * result is cached separately.
     */
    val dateValue by lazy {
        entity.getInt("date")
    }

    val date by lazy {
        entity.getDate("date")
    }

    val description by lazy {
        entity.getString("description")
    }

}
