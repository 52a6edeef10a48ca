package biz.i20.campuzcore.model.auth.dto.comment

import biz.i20.campuzcore.data.api.model.comment.CommentResponse

/**
 * The result of posting a comment.
 */
typealias CommentResult = CommentResponse
