/*
 * Base for quiz states: each one keeps its owning quiz component and builds its own view on
 * demand.
 */
package biz.i20.campuzcore.ng.engine.component.vote.state

import android.content.Context
import android.view.View
import android.view.ViewGroup
import biz.i20.campuzcore.poll.QuizComponent

abstract class QuizState(@get:JvmName("parentValue") val parent: QuizComponent) {

    fun getParent() = parent

    abstract fun createView(ctx: Context, group: ViewGroup?): View
}
