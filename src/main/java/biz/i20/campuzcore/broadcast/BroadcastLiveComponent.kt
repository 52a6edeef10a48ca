package biz.i20.campuzcore.broadcast

import biz.i20.campuzcore.component.SynopsisShowFragment

/**
 * The "broadcastLive" component, the content of [LiveBroadcastComponent]: the stream's synopsis
 * (built by ActionFactory.broadcastLiveAction) with its video on top, as a synopsis is shown.
 */
typealias BroadcastLiveComponent = SynopsisShowFragment
