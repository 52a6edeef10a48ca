package biz.i20.campuzcore.ui.engine.component.userpoint.rating

import biz.i20.campuzcore.leaderboard.LeaderBoardComponent

/**
 * The "rating" component: the users' points rating by category (its "ratingLimit" and
 * "ratingCategories" settings).
 */
typealias RatingComponent = LeaderBoardComponent
