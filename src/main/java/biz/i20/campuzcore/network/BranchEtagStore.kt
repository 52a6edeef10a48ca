/*
 * Persists HTTP ETags per URL in preferences obtained for one app instance, under keys of the form
 * "etag_<url>". On construction it compares the stored build version with the running one. When
 * the app build is newer it wipes every stored value, so ETags from an older build are not reused.
 */
package biz.i20.campuzcore.network

import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import app.prefs.PreferencesWrapper
import timber.log.Timber

class BranchEtagStore(private val zalveroInstance: AppInstance?): PreferencesWrapper(
    ZalveroUtils2.getPreferences("etag",zalveroInstance)),EtagStore {

    companion object{
        private const val PREF_LAST_BUILD_VERSION = "PREF_LAST_BUILD_VERSION"
    }

    init {
        // Stored etags are dropped whenever the app build version increases
        val currentVersion = getApplicationInstance().zalveroConfig.versionCode
        // Example: a stored 41 and a current 42 clear all ETags; equal versions keep them.
        if (getLastBuildVersion() < currentVersion){
            Timber.d("Branch.IO clear etag by version (${getLastBuildVersion()} < $currentVersion) instance = ${zalveroInstance?.instanceInfo?.instanceId}")
            clearAllEtags()
        }
        // Written after clearAllEtags because clear() removes this entry too.
        setLastBuildVersion(currentVersion)
    }

    private fun etagKey(url:String):String{
        return "etag_$url"
    }

    fun setLastBuildVersion(version:Int){
        putInt(PREF_LAST_BUILD_VERSION,version)
    }

    // Reads the stored value using the preference's default
    fun getLastBuildVersion() = getInt(PREF_LAST_BUILD_VERSION)

    override fun clearEtag(url: String) {
        Timber.d("Branch.IO clear etag for $url instance = ${zalveroInstance?.instanceInfo?.instanceId}")
        remove(etagKey(url))
    }

    override fun saveEtag(url: String, etag: String) {
        Timber.d("Branch.IO save etag ${url} is $etag for instance = ${zalveroInstance?.instanceInfo?.instanceId}")
        putString(etagKey(url),etag)
    }

    override fun clearAllEtags() {
        Timber.d("Branch.IO clear etag instance = ${zalveroInstance?.instanceInfo?.instanceId}")
        // Clears the whole preferences file, including the stored build version.
        clear()
    }

    override fun getEtag(url: String): String? {
        return getString(etagKey(url))
    }
}
