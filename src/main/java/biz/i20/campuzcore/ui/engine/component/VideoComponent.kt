package biz.i20.campuzcore.ui.engine.component

import biz.i20.campuzcore.component.YoutubeVideoComponent

/**
 * The "video" component: a video page.
 */
typealias VideoComponent = YoutubeVideoComponent
