/*
 * Keeps Protobrain authentication state and program access lists in the
 * "protobrain_settings_manager" preferences file. Token, profile and flag values are property
 * delegates over individual keys. The program id lists are stored as JSON strings through the
 * shared Gson instance. saveSession writes new tokens both to UserManager and to this file, and
 * isLoggedIn then checks the token type and access token stored here.
 */
package biz.i20.campuzcore.auth.session

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.InstanceCache
import biz.i20.campuzcore.model.auth.AuthResponse
import biz.i20.fire_android.activity.Token
import biz.i20.fire_android.session.UserManager
import com.google.gson.reflect.TypeToken

class ProtobrainSettings(appInstance: AppInstance): PreferencesWrapper(ZalveroUtils2.getPreferences("protobrain_settings_manager", appInstance)) {
    companion object:InstanceCache<ProtobrainSettings>(::ProtobrainSettings){
        /**
         * A TypeToken keeps the ArrayList<Int> element type, so Gson parses the numbers as Ints
         * rather than untyped values.
         */
        private val LIST_TOKEN = object: TypeToken<ArrayList<Int>>(){}
    }
    var platformClientId by pref<Int?>("PROTOBRAIN_PLATFORM_CLIENT_ID")
    var profileId by intPref("PROTOBRAIN_PROFILE_ID")
    var tokenType by stringPref("TOKEN_TYPE_PREF")
    var accessToken by stringPref("PROTOBRAIN_ACCESS_TOKEN_PREF")
    var refreshToken by stringPref("PROTOBRAIN_REFRESH_TOKEN_PREF")
    var isDebugRequests by booleanPreference("IS_DEBUG_REQUESTS")

    fun saveSession(protoBrain: AuthResponse.ProtoBrain?){
        // A null response leaves every stored value unchanged.
        if (protoBrain == null) return

        // Missing tokens become empty strings. An empty access token makes isLoggedIn false.
        val accessToken = protoBrain.accessToken ?: ""
        val refreshToken = protoBrain.refreshToken ?: ""

        // UserManager gets the tokens before this file's copies are updated.
        UserManager().saveAuthData(Token().apply {
            this.accessToken = accessToken
            this.refreshToken = refreshToken
        })
        this.accessToken = accessToken
        this.refreshToken = refreshToken
        tokenType = protoBrain.tokenType?:""
    }

    val isLoggedIn: Boolean
        get() = !tokenType.isBlank() && !accessToken.isBlank()

    var payedPrograms: List<Int>
        get() {
            // An unset key falls back to "[]", which parses to an empty list.
            return ZalveroUtils.gson.fromJson(getString("PAYED_PROGRAMS", "[]"), LIST_TOKEN.type)
        }
        set(payedPrograms) {
            putString("PAYED_PROGRAMS", ZalveroUtils.gson.toJson(payedPrograms))
        }

    fun setAccessPrograms(value: List<Int>?) {
        // A null list is stored as "[]", the same as an empty one.
        putString("ACCESS_PROGRAMS", ZalveroUtils.gson.toJson(value ?: arrayListOf<Int>()))
    }

    fun clearPreferences(){
        clear()
    }
}
