/*
 * Reads the settings of one app instance from a JSON object kept in that instance's preferences
 * and cached in memory. update replaces the object and writes it back, and putValue edits a copy
 * of it. Every getter goes through element, which also parses values sent as JSON text, then
 * through a typed reader that falls back to a default when the key is missing, null or unreadable.
 * The update type, last user id and time zone sit beside that object under their own preference
 * keys, so update never touches them. Instances come from the companion's InstanceCache.
 */
package biz.i20.campuzcore.settings

import android.content.SharedPreferences
import biz.i20.campuzcore.attach.menu.MenuMode
import biz.i20.campuzcore.attach.menu.Stage
import biz.i20.campuzcore.attach.menu.config.ConfigItem
import biz.i20.campuzcore.attach.menu.functions.ZalveroFunction
import biz.i20.campuzcore.domain.attach.menu.update.UpdateInfo
import biz.i20.campuzcore.domain.server.instance.label.LabelSetting
import biz.i20.campuzcore.feature.events.attach.menu.RatingLabels
import biz.i20.campuzcore.ng.model.server.response.instance.UserPointsSettings
import biz.i20.campuzcore.ng.model.server.response.instance.UserRelType
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.saas.AppInstanceInfoHolder
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.data.ng.model.server.SettingsRole
import biz.i20.campuzcore.ng.model.server.response.instance.EntitiesSettings
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import biz.i20.campuzcore.ng.model.server.response.instance.MatomoSettings
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import org.threeten.bp.ZoneId
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.ChronoUnit

/**
 * The settings of one event instance, as the server sends them in the "settings" object of
 * project/info. [update] stores that object; every getter reads its key from the stored copy,
 * so a missing key gives the getter's default.
 */
class SettingsManager(private val appInstance: AppInstance) {

    /**
     * One preferences store, named "SettingsManager" and obtained for this appInstance, holds all
     * the keys listed in the companion.
     */
    private val prefs: SharedPreferences = ZalveroUtils2.getPreferences("SettingsManager", appInstance)

    /**
     * Null until the first read or update; after that every getter reads this object, not the
     * preferences.
     */
    private var cached: JsonObject? = null

    /**
     * On the first read the stored text is parsed; an absent or unparsable text, or one that is
     * not a JSON object, yields an empty object. That empty object is cached too, so every getter
     * then returns its default until update is called.
     */
    private val data: JsonObject
        get() = cached ?: (prefs.getString(KEY_SETTINGS, null)
            ?.let { runCatching { JsonParser.parseString(it).asJsonObject }.getOrNull() }
            ?: JsonObject()).also { cached = it }

    /**
     * Replaces the stored settings with the server's settings object.
     */
    fun update(settings: JsonObject) {
        cached = settings
        // apply writes to disk in the background; the cache set above already serves the new
        // values.
        prefs.edit().putString(KEY_SETTINGS, settings.toString()).apply()
    }

    /**
     * The update type of the last instance answer ("default" replaces all parsed data), kept
     * apart from the settings object that [update] replaces.
     */
    fun saveUpdateType(updateType: String) {
        prefs.edit().putString(KEY_UPDATE_TYPE, updateType).apply()
    }

    /**
     * Empty string until saveUpdateType has been called.
     */
    val dataUpdateType2: String get() = prefs.getString(KEY_UPDATE_TYPE, "") ?: ""

    /**
     * Stores one value (a string, number or boolean) under [key].
     */
    fun putValue(key: String, value: Any?) {
        // The current object is copied so it is not changed in place; update then swaps in the
        // copy and stores it. A null value becomes a JSON null, which element treats as missing,
        // so the getter returns its default.
        val copy = data.deepCopy()
        copy.add(key, gson.toJsonTree(value))
        update(copy)
    }

    /**
     * A value stored as a JSON text (such as the function access list) is read as that JSON.
     */
    private fun element(key: String): JsonElement? = data.get(key)?.takeUnless { it.isJsonNull }?.let {
        // Only string primitives are trimmed and checked; numbers, booleans, arrays and objects
        // pass through as they are.
        val text = if (it.isJsonPrimitive && it.asJsonPrimitive.isString) it.asString.trim() else null
        if (text != null && (text.startsWith("[") || text.startsWith("{"))) {
            // A string such as " [3,5]" becomes the array [3,5], which lets list and read decode
            // it; text that fails to parse is returned as the original string.
            runCatching { JsonParser.parseString(text) }.getOrDefault(it)
        } else it
    }

    /**
     * Gson's conversion decides the value: a JSON string is read with Boolean.parseBoolean, so
     * "true" gives true and "yes" gives false; an object throws and yields the default.
     */
    private fun bool(key: String, default: Boolean = false): Boolean =
        element(key)?.let { runCatching { it.asBoolean }.getOrNull() } ?: default

    private fun string(key: String, default: String = ""): String =
        element(key)?.let { runCatching { it.asString }.getOrNull() } ?: default

    /**
     * Missing, unreadable or blank values all give null.
     */
    private fun stringOrNull(key: String): String? =
        element(key)?.let { runCatching { it.asString }.getOrNull() }?.takeIf { it.isNotBlank() }

    /**
     * A numeric string such as "12" reads as 12; text that is not a number throws and gives the
     * default.
     */
    private fun int(key: String, default: Int = 0): Int =
        element(key)?.let { runCatching { it.asInt }.getOrNull() } ?: default

    private fun long(key: String, default: Long = 0L): Long =
        element(key)?.let { runCatching { it.asLong }.getOrNull() } ?: default

    /**
     * The reified type goes into a TypeToken, so generic targets such as List<Int> decode to that
     * type; any decoding failure gives null.
     */
    private inline fun <reified T> read(key: String): T? =
        element(key)?.let { runCatching { gson.fromJson<T>(it, object : TypeToken<T>() {}.type) }.getOrNull() }

    /**
     * Missing or undecodable lists become empty, never null.
     */
    private inline fun <reified T> list(key: String): List<T> = read<List<T>>(key) ?: emptyList()

    // Server and project

    val stage: Stage get() = Stage.fromName(string("stage", "production"))

    /**
     * A missing key reads as "hamburger" before MenuMode.fromName maps the name.
     */
    val menuMode: MenuMode get() = MenuMode.fromName(string("menuMode", "hamburger"))

    /**
     * Uses the settings for this instance when it is an AppInstanceInfoHolder, else
     * ScreenSettings.getCurrent().
     */
    val screenSettings: ScreenSettings
        get() = (appInstance as? AppInstanceInfoHolder)?.let { ScreenSettings.getFor(it) } ?: ScreenSettings.getCurrent()

    fun getSettings(): ScreenSettings = screenSettings

    val updateInfo: UpdateInfo? get() = read("update")

    val matomoSettings: MatomoSettings? get() = read("matomo")

    fun getSoftUpdateEnabled(): Boolean = bool("softUpdate")

    fun getInstanceCode(): String = string("code")

    val appName: String get() = string("appName")

    val eventLink: String get() = string("eventLink")

    /**
     * Defaults to "zalvero" when the key is missing, null or unreadable.
     */
    val urlScheme: String get() = string("urlScheme", "zalvero")

    val zalveroScheme: String get() = urlScheme

    val assetPath2: String get() = string("assetPath")

    val promoBannerUrl2: String get() = string("promoBannerUrl")

    val authToken: String get() = string("authToken")

    /**
     * A blank id reads as null, as a missing one does.
     */
    fun getFireWorkspaceId2(): String? = stringOrNull("fireWorkspaceId")

    /**
     * The event shows its content to signed-in users only: a signed-out user is kept on the home
     * screen (ScreenInterceptor), as at the start (ScreenNavigator.replaceAllWithBestScreen).
     */
    fun isDataReady(): Boolean = needAuthOnStart()

    // Screens and entity ids

    val homeScreenId: Int get() = int("homeScreenId")

    val appInstanceId: Long get() = long("appInstanceId")

    val mapItemId: Int get() = int("mapItemId")

    val pointSettingsId: Int get() = int("pointSettingsId")

    val verifiedUserRole: Int get() = int("verifiedUserRole")

    /**
     * Accepts a JSON array or a string holding one, since element parses the latter.
     */
    val verifiedRoleIds: List<Int> get() = list("verifiedRoleIds")

    val helpDocAsset: Int get() = int("helpDocAsset")

    val aboutStaticId: Int get() = int("aboutStaticId")

    val schoolId: Int get() = int("schoolId")

    val topicId: Int get() = int("topicId")

    val fixedIdOne: Int get() = int("fixedIdOne")

    val fixedIdTwo: Int get() = int("fixedIdTwo")

    val currentTag: Int get() = int("currentTag")

    val bannerIds: List<Int> get() = list("bannerIds")

    fun getFavoritesScreenId(): Int = int("favoritesScreenId")

    /**
     * Null only when the key is missing or JSON null; a present value that is not an int reads as
     * 0.
     */
    fun defaultChannelId(): Int? = element("defaultChannelId")?.let { int("defaultChannelId") }

    /**
     * Id of the user who signed in last on this instance; 0 before any sign-in.
     */
    var lastUserId: Int
        get() = prefs.getInt(KEY_LAST_USER, 0)
        set(value) {
            // Kept as its own preference entry, outside the settings object, so update leaves it
            // alone.
            prefs.edit().putInt(KEY_LAST_USER, value).apply()
        }

    /** The signed-in user (0 when no one is signed in). */
    val currentUser: UserRef get() = UserRef(biz.i20.campuzcore.auth.session.UserManager.getCurrent().userId)

    val user: UserRef get() = currentUser

    // Time

    val timeZone: String get() = string("timeZone", ZoneId.systemDefault().id)

    val timeZone2: String get() = timeZone

    /**
     * Keeps the zone the settings name, so dates read later use it even before settings load.
     */
    fun saveTimeZone() {
        // Without a "timeZone" setting, timeZone falls back to the device zone, so the device zone
        // is what gets stored.
        prefs.edit().putString(KEY_TIME_ZONE, timeZone).apply()
    }

    /**
     * Called before the clock is synced with the time server: keeps the instance's zone first.
     */
    fun prepareTimeSync() = saveTimeZone()

    fun timestamps(): List<Long> = list("timestamps")

    fun programDates(): List<Long> = list("programDates")

    /**
     * The day of the event counted from its first program date (epoch seconds) in the instance's
     * zone: 1 on that day, 2 the next; 0 before it or when no program dates are known.
     */
    fun getDaysSinceStart(): Int {
        // The earliest date counts, whatever the list order.
        val first = programDates().minOrNull() ?: return 0
        val zone = ZoneId.of(timeZone)
        val start = Instant.ofEpochSecond(first).atZone(zone).toLocalDate()
        // Days between calendar dates in the zone: if the first date falls two days before today,
        // days is 2 and the result is 3; on the start day days is 0 and the result 1.
        val days = ChronoUnit.DAYS.between(start, LocalDate.now(zone))
        return if (days < 0) 0 else days.toInt() + 1
    }

    /**
     * 24 hours when the key is missing.
     */
    fun timelineHourSpan(): Int = int("timelineHourSpan", 24)

    val pollRepeatTime: Long get() = long("pollRepeatTime")

    val pollRefreshInterval: Long get() = long("pollRefreshInterval")

    // Roles, labels and forms

    val roles: List<SettingsRole> get() = list("roles")

    val settingsRoles: List<SettingsRole> get() = roles

    val roleChoices: List<SettingsRole> get() = roles

    fun getRolesNonNull(): List<SettingsRole> = roles

    fun getUserRelTypesNonNull(): List<UserRelType> = list("userRelTypes")

    /**
     * The first label whose entityType equals settingKey wins; a null key matches a label whose
     * entityType is null.
     */
    fun getLabels(settingKey: String?): LabelSetting? =
        list<LabelSetting>("labels").firstOrNull { it.entityType == settingKey }

    val ratingLabels: RatingLabels? get() = read("ratingLabels")

    val configItems: List<ConfigItem> get() = list("fieldsSettings")

    /**
     * Same lookup over "configValues": the first entry with an equal key, or null.
     */
    fun findConfigValue(settingKey: String?): ConfigValue? =
        list<ConfigValue>("configValues").firstOrNull { it.key == settingKey }

    val modules: List<Module> get() = list("modules")

    val profileBlocks: List<ProfileBlock> get() = list("profileBlocks")

    /**
     * A missing or undecodable object yields a new default UserPointsSettings, never null.
     */
    val userPointsSettings: UserPointsSettings get() = read("userPointsSettings") ?: UserPointsSettings()

    val pointsSettings: UserPointsSettings get() = userPointsSettings

    /**
     * The list may arrive as JSON text under "FUNCTION_ACCESS"; element parses it before Gson
     * decodes the list.
     */
    val functionAccessList: List<ZalveroFunction> get() = list(KEY_FUNCTION_ACCESS)

    // Contacts and links

    fun getFeedbackEmail(): String = string("feedbackEmail")

    fun getFeedbackTitle(): String = string("feedbackTitle")

    fun getTermsAgreementUrl(): String = string("termsAgreementUrl")

    fun getPrivacyPolicyUrl(): String = string("privacyPolicyUrl")

    fun getMobileFacebookLink(): String = string("mobileFacebookLink")

    val fireSupportEmail: String get() = string("fireSupportEmail")

    val fireContactAdmin: String get() = string("fireContactAdmin")

    val avatarUrl: String get() = string("avatarUrl")

    val avatarName: String get() = string("avatarName")

    // Switches

    val isNoteModeEnabled: Boolean get() = bool("noteMode")

    val isNoteModeEnabled2: Boolean get() = isNoteModeEnabled

    /**
     * The JVM getter of isRatingEnabled would be named isRatingEnabled(), the same signature as
     * the function below; renaming it to ratingEnabled avoids that clash.
     */
    @get:JvmName("ratingEnabled")
    val isRatingEnabled: Boolean get() = bool("rating")

    fun isRatingEnabled(): Boolean = isRatingEnabled

    fun isSetRatingOnlyAfterEventStart(): Boolean = bool("setRatingOnlyAfterEventStart")

    val isFireTranslationEnabled: Boolean get() = bool("fireTranslation")

    val isFireModuleEnabled: Boolean get() = bool("fireModule")

    fun isFireDisabled(): Boolean = bool("fireDisabled")

    fun isFireButtonEnabled(): Boolean = bool("fireButton")

    val fireNeedAuthToComment2: Boolean get() = bool("fireNeedAuthToComment")

    val isGuideVisible: Boolean get() = bool("guideVisible")

    val isNotifyStatusOnLogin: Boolean get() = bool("notifyStatusOnLogin")

    val isNewsEnabled: Boolean get() = bool("news")

    val isGroupingEnabled: Boolean get() = bool("grouping")

    fun isActEnabled(): Boolean = bool("act")

    fun isAuthRequired(): Boolean = bool("authRequired")

    fun needAuthOnStart(): Boolean = bool("needAuthOnStart")

    fun userProfileRequiredSetData(): Boolean = bool("userProfileRequiredSetData")

    val isNeedAuthOnStart: Boolean get() = needAuthOnStart()

    val isUserProfileRequiredSetData: Boolean get() = userProfileRequiredSetData()

    /** The instance code the user entered is checked against. */
    val savedCode: String get() = getInstanceCode()

    /**
     * Read from appInstance on every access, as are instanceId and serverUrl.
     */
    val instanceInfo get() = appInstance.getInstanceInfo()

    val instanceId: Int get() = instanceInfo.instanceId

    val serverUrl: String get() = instanceInfo.serverUrl

    /**
     * Comes from screenSettings, not from the stored settings object.
     */
    val defaultScreenId: Long get() = screenSettings.defaultScreenComponentId

    val isSyncEnabled: Boolean get() = bool("sync")

    val isFireLiveMode: Boolean get() = bool("fireLiveMode")

    val isFireOptionEnabled: Boolean get() = bool("fireOption")

    val fireApiKey: String get() = string("fireApiKey")

    val fireServerUrl: String get() = string("fireServerUrl")

    fun isAutoLoginDisabled(): Boolean = bool("autoLoginDisabled")

    fun isStrongPasswordRequired(): Boolean = bool("strongPassword")

    fun isEmailVerificationRequired(): Boolean = bool("emailVerification")

    fun isCodeRequired(): Boolean = bool("codeRequired")

    fun isUsernameRequired(): Boolean = bool("usernameRequired")

    fun isLoginRequired(): Boolean = bool("loginRequired")

    fun isPasswordRequired(): Boolean = bool("passwordRequired")

    fun isEmailRequired(): Boolean = bool("emailRequired")

    fun isPolicyConsentRequired(): Boolean = bool("policyConsent")

    fun isBannerEnabled(): Boolean = bool("banner")

    fun isTopbarHidden(): Boolean = bool("topbarHidden")

    fun useNewUi(): Boolean = bool("newUi")

    fun isHashtagSearchEnabled(): Boolean = bool("hashtagSearch")

    fun hasTechSupport(): Boolean = bool("techSupport")

    fun isSdkEnabled(): Boolean = bool("sdk")

    fun isFirebaseEnabled(): Boolean = bool("firebase")

    /**
     * Push and notifications (next) default to true, unlike the other switches, which default to
     * false.
     */
    fun isPushEnabled(): Boolean = bool("push", true)

    fun isNotificationsEnabled(): Boolean = bool("notifications", true)

    fun isPlaceRouteEnabled(): Boolean = bool("placeRoute")

    fun isPlaceShareEnabled(): Boolean = bool("placeShare")

    fun isExhibitEnabled(): Boolean = bool("exhibit")

    fun isEntityScreenEnabled(): Boolean = bool("entityScreen")

    fun isDefaultNavigationEnabled(): Boolean = bool("defaultNavigation")

    fun shouldForceToContent(): Boolean = bool("forceToContent")

    fun isScheduleEnabled(): Boolean = bool("schedule")

    fun isShareEnabled(): Boolean = bool("share")

    fun isPollingEnabled(): Boolean = bool("polling")

    fun isPollingForAuthorizedOnly(): Boolean = bool("pollingForAuthorizedOnly")

    fun isPollingLimited(): Boolean = bool("pollingLimited")

    fun isQuickEventEnabled(): Boolean = bool("quickEvent")

    fun isQuickBroadcastEnabled(): Boolean = bool("quickBroadcast")

    fun isQrEnabled(): Boolean = bool("qr")

    /** Events added to the schedule may also be put in the device's calendar. */
    fun isCalendarSyncAvailable(): Boolean = bool("calendarSync")

    /** Meetings may start at any time, not only on the schedule's dates. */
    fun isFreeMeetingTime(): Boolean = bool("freeMeetingTime")

    /** The per-entity settings (meeting length and themes, user settings). */
    fun getInstanceConfig(): EntitiesSettings = read("entities") ?: EntitiesSettings()

    fun isVotingForParticipantsOnly(): Boolean = bool("votingForParticipantsOnly")

    class UserRef(val userId: Int) {
        val id: Int get() = userId
    }

    class Module(val id: String = "", val required: Boolean = false)

    class ProfileBlock(val type: String = "")

    class ConfigValue(val key: String = "", val value: String? = null)

    /**
     * InstanceCache builds instances with ::SettingsManager; current, inst, self, get, shared and
     * settings all return getCurrent().
     */
    companion object : InstanceCache<SettingsManager>(::SettingsManager) {
        private const val KEY_SETTINGS = "settings"
        private const val KEY_LAST_USER = "lastUserId"
        private const val KEY_UPDATE_TYPE = "updateType"
        private const val KEY_TIME_ZONE = "timeZone"
        /**
         * Both the settings JSON and the direct preference entries use these names; "timeZone"
         * here is a preference key, separate from the settings key of the same name.
         */
        private const val KEY_FUNCTION_ACCESS = "FUNCTION_ACCESS"

        private val gson = Gson()

        /**
         * Without this name the getter would compile to getCurrent(), clashing with the inherited
         * getCurrent() it calls.
         */
        @get:JvmName("currentProperty")
        val current: SettingsManager get() = getCurrent()

        fun inst(): SettingsManager = getCurrent()

        fun self(): SettingsManager = getCurrent()

        fun get(): SettingsManager = getCurrent()

        val shared: SettingsManager get() = getCurrent()

        val settings: SettingsManager get() = getCurrent()
    }
}
