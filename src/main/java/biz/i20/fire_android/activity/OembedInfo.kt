package biz.i20.fire_android.activity

/**
 * Vimeo's oEmbed answer for a video link, parsed by Gson; nothing of it is read yet.
 */
class OembedInfo
