/*
 * View contract driven by ActPlayerPresenter: it sets content, starts playback and seeks, toggles
 * loading, spinner and controls, and shows the quality list.
 */
package biz.i20.fire_android.act.player

import biz.i20.fire_android.activity.ActInfo
import biz.i20.fire_android.activity.Video
import biz.i20.fire_android.ui.base.BaseView

interface ActPlayerView: BaseView {


   fun setActInfo(info: ActInfo, video: Video)

   fun play()


   fun showPlayer()

   fun showPlayback()


   fun setLoading(state: Boolean)

   fun setSpinnerVisible(visible: Boolean)



   fun setPassed(playedPosition: Long)

   fun showError()

   fun setPlaying(playing: Boolean)

   /**
    * The presenter always passes true for start.
    */
   fun seekTo(passed: Long,start:  Boolean)

   fun showPlaybackStarted()

   fun showReady()

   /**
    * defaultQuality is null when the selected index has no sample.
    */
   fun showSampleList(qualities:List<String>,defaultQuality:String?)
   
   fun setTitle(title:String)
   
   fun setVideoType(type:Video.VideoProvider?)

   fun setControlsVisible(visible:Boolean)
}
