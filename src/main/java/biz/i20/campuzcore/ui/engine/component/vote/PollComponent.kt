package biz.i20.campuzcore.ui.engine.component.vote

import biz.i20.campuzcore.poll.QuizComponent

/**
 * The "poll" and "quiz" component: one poll or quiz and its votes.
 */
typealias PollComponent = QuizComponent
