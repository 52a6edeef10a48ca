package biz.i20.fire_android.activity2

/**
 * Vimeo's player config of a video, parsed by Gson; nothing of it is read yet.
 */
class VimeoConfig
