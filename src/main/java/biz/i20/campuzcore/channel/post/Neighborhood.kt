/*
 * Holds a post together with its newer and older neighbours, either of which may be absent.
 */
package biz.i20.campuzcore.channel.post

import biz.i20.data.database.channel.model.Post

data class Neighborhood(
    val post: Post,
    val newer: Post?,
    val older: Post?
)
