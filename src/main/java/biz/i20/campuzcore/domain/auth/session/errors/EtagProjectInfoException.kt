package biz.i20.campuzcore.domain.auth.session.errors

import biz.i20.campuzcore.init.workflow.BaseInitWorkflow

/**
 * The server answered 304 for the project info while nothing is parsed yet: the stored ETag is
 * dropped and [workflow] starts again without asking the user.
 */
class EtagProjectInfoException(val workflow: BaseInitWorkflow, cause: Throwable) :
    RuntimeException("Project info not modified, but no parsed instance is stored", cause)
