/*
 * A hashtag as Gson reads and writes it, under the JSON key "tag".
 */
package biz.i20.campuzcore.model

import com.google.gson.annotations.SerializedName

class Hashtag(@SerializedName("tag") var tag: String)
