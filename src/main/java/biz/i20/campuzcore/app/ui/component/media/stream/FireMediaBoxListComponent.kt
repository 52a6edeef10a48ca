package biz.i20.campuzcore.app.ui.component.media.stream

import biz.i20.campuzcore.stream.MediaBoxContentComponent

/**
 * The "fireMediaBoxList" screen, which holds the media box list.
 */
typealias FireMediaBoxListComponent = MediaBoxContentComponent
