package biz.i20.campuzcore.util

import com.google.gson.Gson

/**
 * The Gson the app shares for its own JSON (theme, stored settings).
 */
val gson: Gson = Gson()
