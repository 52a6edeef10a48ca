package biz.i20.fire_android.activity

/**
 * The speaker object of an act's expanded info. The app keeps it and reads nothing from it, so it
 * carries no fields.
 */
class Speaker
