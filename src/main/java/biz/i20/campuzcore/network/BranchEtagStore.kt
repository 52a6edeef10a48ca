package biz.i20.campuzcore.network

import biz.i20.campuzcore.paging.getApplicationInstance
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils2
import app.prefs.c_2
import app.prefs.k_2

class BranchEtagStore(private val zalveroInstance: AppInstance?): k_2(
    ZalveroUtils2.instance.getPreferences("etag",zalveroInstance)),EtagStore {

    companion object{
        private const val PREF_LAST_BUILD_VERSION = "PREF_LAST_BUILD_VERSION"
    }

    init {
        // Stored etags are dropped whenever the app build version increases
        val currentVersion = getApplicationInstance().buildInfo().versionCode()
        // Only a stored version lower than the current one clears etags. The first run reads 0 and
        // so clears once. The current version is written afterwards either way.
        if (getLastBuildVersion() < currentVersion){
            o.a.a.a("Branch.IO clear etag by version (${getLastBuildVersion()} < $currentVersion) instance = ${zalveroInstance?.instanceInfo?.instanceId}")
            clearAllEtags()
        }
        setLastBuildVersion(currentVersion)
    }

    private fun etagKey(url:String):String{
        // The prefix keeps URL keys apart from PREF_LAST_BUILD_VERSION in the same preferences.
        return "etag_$url"
    }

    fun setLastBuildVersion(version:Int){
        k(PREF_LAST_BUILD_VERSION,version)
    }

    // Reads the stored value using the preference's default
    fun getLastBuildVersion() = c_2.a.b(this, PREF_LAST_BUILD_VERSION, 0, 2, null)

    override fun clearEtag(url: String) {
        o.a.a.a("Branch.IO clear etag for $url instance = ${zalveroInstance?.instanceInfo?.instanceId}")
        p(etagKey(url))
    }

    override fun saveEtag(url: String, etag: String) {
        o.a.a.a("Branch.IO save etag ${url} is $etag for instance = ${zalveroInstance?.instanceInfo?.instanceId}")
        k(etagKey(url),etag)
    }

    override fun clearAllEtags() {
        o.a.a.a("Branch.IO clear etag instance = ${zalveroInstance?.instanceInfo?.instanceId}")
        n()
    }

    override fun getEtag(url: String): String? {
        return x(etagKey(url))
    }
}
