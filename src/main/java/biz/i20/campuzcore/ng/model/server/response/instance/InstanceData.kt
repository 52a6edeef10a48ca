package biz.i20.campuzcore.ng.model.server.response.instance

import biz.i20.campuzcore.theme.ThemeMap
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

/**
 * Beinhaltet die Daten, die mit der Antwort für eine Instanz
 */
class InstanceData(
    @SerializedName("menu")
    val menu: List<JsonObject> = ArrayList(),
    @SerializedName("vocabulary")
    val vocabulary: List<JsonObject> = ArrayList(),
    @SerializedName("term")
    val term: List<JsonObject> = ArrayList(),
    @SerializedName("image")
    val image: List<JsonObject> = ArrayList(),
    @SerializedName("content")
    val content: List<ContentItem> = ArrayList(),
    @SerializedName("component")
    val components: List<JsonObject> = ArrayList(),
    @SerializedName("template")
    val templates: List<JsonObject> = ArrayList(),
    @SerializedName("theme")
    var theme: ThemeMap = ThemeMap(),
    @SerializedName("settings")
    val settings: InstanceKey = InstanceKey(),
    @SerializedName("config")
    val config: Config = Config(),
    @SerializedName("modules")
    var modules: List<String> = ArrayList(),
    @SerializedName("updateType")
    val updateType: String = ""
) {
    class Config(
        @SerializedName("serverSettings")
        var serverSettings: JsonObject? = null
    )

    /** The instance's settings that this answer carries, read under the keys SettingsManager reads. */
    fun zalvero(): Settings = Settings(settings)

    class Settings(private val json: JsonObject) {
        /** The help document's id (SettingsManager.helpDocAsset); 0 when none is set. */
        val helpDocumentId: Int get() = int("helpDocAsset")

        /** The "about" static page's id (SettingsManager.aboutStaticId); 0 when none is set. */
        val aboutStaticId: Int get() = int("aboutStaticId")

        private fun int(key: String): Int =
            json.get(key)?.takeUnless { it.isJsonNull }?.let { runCatching { it.asInt }.getOrNull() } ?: 0
    }
}
