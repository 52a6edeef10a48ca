package biz.i20.campuzcore.ui.engine.component.playlist.mediabox

import biz.i20.campuzcore.stream.MediaBoxListPresenter

/**
 * The "fireMediaBoxList" component: the list of media boxes.
 */
typealias FireMediaBoxList = MediaBoxListPresenter
