/*
 * Translation event that carries a YouTube URL to be opened.
 */
package biz.i20.campuzcore.translation.event

class OpenYoutube(val youtubeUrl : String) : Event()
