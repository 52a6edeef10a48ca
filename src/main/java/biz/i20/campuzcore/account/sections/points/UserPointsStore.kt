/*
 * Saves a user's PointRecord list as a JSON string in a preferences file named after the user id,
 * and exposes it as the DataCache data property. Reads decode with Gson, and writes encode the
 * list or store null.
 */
package biz.i20.campuzcore.account.sections.points

import app.prefs.PreferencesWrapper
import biz.i20.campuzcore.saas.AppInstance
import biz.i20.campuzcore.util.ZalveroUtils
import biz.i20.campuzcore.util.ZalveroUtils2
import biz.i20.campuzcore.util.cache.store.DataCache
import com.google.gson.reflect.TypeToken
import app.data.points.PointRecord

class UserPointsStore(
    private val userId: Int,
    appInstance: AppInstance
):PreferencesWrapper(ZalveroUtils2.getPreferences("UserPoints_$userId",appInstance)),DataCache<List<PointRecord>> {

    private fun pointsKey(userId: Int) = "points_${userId}"

    /**
     * An unsaved key falls back to "[]", so a new store yields an empty list.
     */
    fun loadPoints():List<PointRecord>{
        val pointsJson = getString(pointsKey(userId),"[]")
        // The anonymous TypeToken subclass keeps the generic element type, which Gson needs to
        // build PointRecord elements.
        val listType = object :TypeToken<List<PointRecord>>(){}.type
        return ZalveroUtils.gson.fromJson(pointsJson,listType)
    }

    fun setPoints(list: List<PointRecord>?){
        val pointsData: String? = if(list == null) null else ZalveroUtils.gson.toJson(list)
        putString(pointsKey(userId),pointsData)
    }

    /**
     * Each read parses the preferences again, with no copy kept in memory.
     */
    override var data: List<PointRecord>?
        get() = loadPoints()
        set(data) {
            setPoints(data)
        }

}
